/*
 * Exposes QQ and WeChat sign-in to JavaScript as the OAuth module, with each call settling one
 * Promise. The qq and wechat methods pass a platform and a result-to-map converter into auth. auth
 * needs an AppCompatActivity through requireActivity, then either starts authorization or, when
 * the platform app is missing, feeds an OAuthException straight into the same callback.
 * AuthCallback turns the three outcomes into a resolve, a cancel rejection or a failure rejection.
 */
package com.talbevik.zboard.rn.module

import android.util.Log
import app.core.shared.bridge.oauth.asJson
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.talbevik.zboard.rn.BaseModule
import io.belvinor.android.sso.login.wx.WechatOAuth
import lib.android.common.looker.ExceptionLogger
import lib.android.common.looker.LookerConfig
import lib.android.common.sso.login.core.OAuthCallback
import lib.android.common.sso.login.core.OAuthException
import lib.android.common.sso.login.core.OAuthPlatform
import lib.android.common.sso.login.qq.QQOAuth

class OAuthModule(context: ReactApplicationContext) :
    BaseModule(context) {

  class AuthCallback<T>(private val promise: Promise,
                        private val mapper: (T) -> WritableMap) :
      OAuthCallback<T> {

    override fun onCancel() {
      promise.reject(ERROR_CANCEL, "cancelled")
    }

    override fun onSuccess(result: T) {
      promise.resolve(mapper.invoke(result))
    }

    override fun onFailure(exception: OAuthException) {
      // Logs the failure through Looker when it is installed and not muted.
      val logTask = ExceptionLogger(exception)
      if (LookerConfig.installed) {
        if (!LookerConfig.muted) {
          logTask.invoke()
        }
      } else {
        Log.e("Looker", "Looker Not Installed!!")
      }
      promise.reject(ERROR_OAUTH_FAIL, exception)
    }

  }

  companion object {
    const val ERROR_OAUTH_FAIL = "ERROR_OAUTH_FAIL"
    const val ERROR_CANCEL = "ERROR_CANCEL"
  }

  /**
   * BaseModule.getConstants merges these with its activity error code, so JavaScript can compare
   * rejection codes against these names.
   */
  override fun getExtraConstants(): MutableMap<String, Any> =
      mutableMapOf(
          ERROR_CANCEL to ERROR_CANCEL,
          ERROR_OAUTH_FAIL to ERROR_OAUTH_FAIL
                   )

  @ReactMethod
  fun qq(promise: Promise) {
    auth(promise, QQOAuth) { it.asJson }
  }

  private fun <T> auth(
      promise: Promise,
      platform: OAuthPlatform<T>,
      convert: (T) -> WritableMap
                      ) {
    requireActivity(promise) { activity ->
      val callback = AuthCallback(promise, convert)
      if (platform.isInstalled(activity)) {
        platform.authorize(activity, callback)
      } else {
        // Routing through onFailure means a missing app is logged and rejected with
        // ERROR_OAUTH_FAIL, just like a failed authorization.
        callback.onFailure(OAuthException(platform, "APP未安装"))
      }
    }
  }

  @ReactMethod
  fun wechat(promise: Promise) {
    auth(promise, WechatOAuth.instance) { it.asJson }
  }

  override fun getName(): String = "OAuth"

}
