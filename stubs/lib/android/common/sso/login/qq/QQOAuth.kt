// Stand-in for the maker's QQ sign-in, a sign-in service that is not rebuilt here: it tells whether
// the QQ app is installed, and answers every sign-in as a user who backs out.
package lib.android.common.sso.login.qq

import android.app.Activity
import android.content.pm.PackageManager
import lib.android.common.sso.login.core.OAuthCallback
import lib.android.common.sso.login.core.OAuthPlatform

class QQToken(val openId: String, val accessToken: String, val expiresIn: Int)

object QQOAuth : OAuthPlatform<QQToken> {
  override fun isInstalled(activity: Activity) =
      try {
        activity.packageManager.getPackageInfo("com.tencent.mobileqq", 0)
        true
      } catch (e: PackageManager.NameNotFoundException) {
        false
      }

  override fun authorize(activity: Activity, callback: OAuthCallback<QQToken>) = callback.onCancel()
}
