// Stand-in for the maker's sign-in library: the types that a sign-in platform and its caller share.
package lib.android.common.sso.login.core

import android.app.Activity

interface OAuthCallback<T> {
  fun onCancel()
  fun onSuccess(result: T)
  fun onFailure(exception: OAuthException)
}

class OAuthException(val platform: OAuthPlatform<*>, message: String) : Exception(message)

interface OAuthPlatform<T> {
  fun isInstalled(activity: Activity): Boolean
  fun authorize(activity: Activity, callback: OAuthCallback<T>)
}
