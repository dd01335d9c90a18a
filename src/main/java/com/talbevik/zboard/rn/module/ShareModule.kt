/*
 * Exposes sharing actions to React Native JavaScript under the name Share. It sends a WeChat mini
 * program card through the WeChat SDK, and hands plain text to the QQ or WeChat app with an
 * explicit ACTION_SEND intent. Each bridge method runs its body inside execute with the caller's
 * promise and checks its input first. On success it settles the promise with resolve(null);
 * otherwise it rejects with ERROR_SHARE_FAIL. The mini program path loads a bundled thumbnail and
 * stores the app id and API client in the shared WxApiHolder before it checks that WeChat is
 * installed and sends the request.
 */
package com.talbevik.zboard.rn.module

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import com.facebook.react.bridge.JSApplicationIllegalArgumentException
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.talbevik.zboard.rn.BaseModule
import com.talbevik.zboard.util.AppUtils
import kit.react.bridge.ext.getRequired
import lib.social.share.wechat.api.client.WxApiHolder
import lib.social.share.wechat.send.callback.ShareCallback
import lib.social.share.wechat.send.message.SessionScene
import lib.social.share.wechat.send.message.WxScene
import lib.social.share.wechat.send.message.content.ImageContent
import lib.social.share.wechat.send.message.content.MiniProgramContent
import lib.social.share.wechat.send.message.content.WebpageContent

class ShareModule(reactContext: ReactApplicationContext) : BaseModule(reactContext) {

    /**
     * Rejection codes; getExtraConstants returns the same strings, so JavaScript can compare a
     * rejection's code against them.
     */
    companion object {
        const val ERROR_CANCEL = "ERROR_CANCEL"
        const val ERROR_SHARE_FAIL = "ERROR_SHARE_FAIL"
    }

    override fun getName(): String = "Share"

    /**
     * Besides the two error codes, this map holds the integers 0, 1 and 2 under the WMP_* keys.
     */
    override fun getExtraConstants(): Map<String, Any> {
        return mapOf("WMP_RELEASE" to 0,
            "WMP_TEST" to 1,
            "WMP_PREVIEW" to 2,
            "ERROR_CANCEL" to ERROR_CANCEL,
            "ERROR_SHARE_FAIL" to ERROR_SHARE_FAIL)
    }

    class PromiseHolder : ShareCallback {
        @JvmField
        var promise: Promise? = null
    }

    /**
     * Reads six payload fields, loads wmp_share.png from the app assets as the thumbnail, and
     * sends a mini program message to a WeChat chat session. The promise resolves as soon as
     * sendReq returns, without waiting for WeChat to report whether the share finished or was
     * cancelled.
     */
    @ReactMethod
    fun wmp(payload: ReadableMap, promise: Promise) = execute(promise) {
        val type = payload.getRequired<Int>("type")
        val title = payload.getRequired<String>("title")
        val desc = payload.getRequired<String>("desc")
        val appId = payload.getRequired<String>("appId")
        val path = payload.getRequired<String>("path")
        val webPageUrl = payload.getRequired<String>("webPageUrl")
        // The whole asset is read into memory, and use closes the stream even if reading throws.
        val thumb = activity.assets.open("wmp_share.png").buffered().use { it.readBytes() }
        // the thumbnail has to stay below 128 KB
        if (thumb.size >= 131072) throw JSApplicationIllegalArgumentException("thumb too large!")

        val data = MiniProgramContent(title, desc, appId, path, type, webPageUrl, thumb)
        // Every wmp call targets a chat session. scene.scene becomes the request's scene, and
        // scene also feeds the error text when WeChat is missing.
        val scene: WxScene = SessionScene

        // The app id comes from the WX_APPID manifest meta-data and is kept in WxApiHolder. It
        // serves as both the registration id and the request's userOpenId.
        WxApiHolder.openId = activity.packageManager
            .getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA)
            .metaData.getString("WX_APPID") ?: ""
        WxApiHolder.wxApi = WXAPIFactory.createWXAPI(activity.applicationContext, WxApiHolder.openId, true)
        WxApiHolder.wxApi.registerApp(WxApiHolder.openId)

        // If WeChat is not installed, no message is built and the promise is rejected with
        // ERROR_SHARE_FAIL and text from AppUtils.shareError.
        if (WxApiHolder.wxApi.isWXAppInstalled) {
            WxApiHolder.openId = activity.packageManager
                .getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA)
                .metaData.getString("WX_APPID") ?: ""
            WxApiHolder.wxApi = WXAPIFactory.createWXAPI(activity.applicationContext, WxApiHolder.openId, true)
            WxApiHolder.wxApi.registerApp(WxApiHolder.openId)

            val message = when (val content: Any = data) {
                is WebpageContent -> {
                    val webpageMessage = WXMediaMessage(WXWebpageObject(content.webpageUrl))
                    webpageMessage.title = content.title
                    webpageMessage.description = content.description
                    webpageMessage.thumbData = content.thumbData
                    webpageMessage
                }
                is ImageContent -> {
                    val imageMessage = WXMediaMessage(WXImageObject(content.imageData))
                    imageMessage.thumbData = content.thumbData
                    imageMessage
                }
                else -> {
                    // Copies the mini program fields, plus the title, description and thumbnail,
                    // from data into the WeChat SDK objects.
                    val miniProgram = WXMiniProgramObject()
                    miniProgram.webpageUrl = data.webpageUrl
                    miniProgram.miniprogramType = data.miniprogramType
                    miniProgram.userName = data.userName
                    miniProgram.path = data.path
                    val miniProgramMessage = WXMediaMessage(miniProgram)
                    miniProgramMessage.title = data.title
                    miniProgramMessage.description = data.description
                    miniProgramMessage.thumbData = data.thumbData
                    miniProgramMessage
                }
            }

            val req = SendMessageToWX.Req()
            // The current time in milliseconds labels the request, so two sends in the same
            // millisecond carry the same transaction value.
            req.transaction = System.currentTimeMillis().toString()
            req.message = message
            req.scene = scene.scene
            req.userOpenId = WxApiHolder.openId
            WxApiHolder.wxApi.sendReq(req)
            promise.resolve(null)
        } else {
            promise.reject(ERROR_SHARE_FAIL, AppUtils.shareError(scene, "APP\u672a\u5b89\u88c5"))
        }
    }

    /**
     * Hands text straight to QQ's JumpActivity by naming it in the intent, so no app chooser is
     * shown. A false result from tryStartActivity becomes a rejection with ERROR_SHARE_FAIL.
     */
    @ReactMethod
    fun qqText(text: String?, promise: Promise) = execute(promise) {
        // A null from JavaScript is refused before any intent is built.
        if (text == null) throw JSApplicationIllegalArgumentException("invalid text")

        val intent = Intent()
            .setComponent(ComponentName("com.tencent.mobileqq",
                "com.tencent.mobileqq.activity.JumpActivity"))
            .setAction(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)

        if (AppUtils.tryStartActivity(activity, intent)) {
            promise.resolve(null)
        } else {
            promise.reject(ERROR_SHARE_FAIL, "no qq client")
        }
    }

    /**
     * Same flow as qqText, but the intent targets WeChat's ShareImgUI activity and the rejection
     * message names WeChat.
     */
    @ReactMethod
    fun wxText(text: String?, promise: Promise) = execute(promise) {
        if (text == null) throw JSApplicationIllegalArgumentException("invalid text")

        val intent = Intent()
            .setComponent(ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareImgUI"))
            .setAction(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)

        if (AppUtils.tryStartActivity(activity, intent)) {
            promise.resolve(null)
        } else {
            promise.reject(ERROR_SHARE_FAIL, "no wechat client")
        }
    }
}
