package io.belvinor.android.sso.login.wx

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import lib.android.common.sso.login.core.OAuthCallback
import lib.android.common.sso.login.core.OAuthException
import lib.android.common.sso.login.core.OAuthPlatform

/** WeChat sign-in through the WeChat open SDK, with the app id from the manifest's WX_APPID. */
class WechatOAuth private constructor() : OAuthPlatform<SendAuth.Resp> {

    companion object {
        @JvmField
        val instance = WechatOAuth()
    }

    private var callback: OAuthCallback<SendAuth.Resp>? = null

    fun api(context: Context): IWXAPI {
        val appId = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData.getString("WX_APPID")
        return WXAPIFactory.createWXAPI(context.applicationContext, appId, true).apply { registerApp(appId) }
    }

    override fun isInstalled(activity: Activity) = api(activity).isWXAppInstalled

    override fun authorize(activity: Activity, callback: OAuthCallback<SendAuth.Resp>) {
        this.callback = callback
        api(activity).sendReq(SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = activity.packageName
        })
    }

    /** The SDK's answer to the sign-in request, as WXEntryActivity receives it. */
    fun onResp(resp: BaseResp) {
        if (resp !is SendAuth.Resp) return
        val callback = callback ?: return
        this.callback = null
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> callback.onSuccess(resp)
            BaseResp.ErrCode.ERR_USER_CANCEL -> callback.onCancel()
            else -> callback.onFailure(OAuthException(this, resp.errStr ?: "error ${resp.errCode}"))
        }
    }
}
