/*
 * Gives React Native bridge modules a shared way to run work against the current Activity and
 * settle a Promise. Subclasses call execute or requireActivity from their methods; both reject
 * with ERROR_ACTIVITY_NOT_ATTACHED when no Activity is current. getConstants always exports that
 * code along with any constants a subclass supplies through getExtraConstants.
 */
package com.talbevik.zboard.rn

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

abstract class BaseModule(context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context) {

  class ActivityHolder(promise: Promise, val activity: Activity)

  companion object {
    const val ERROR_ACTIVITY_NOT_ATTACHED = "ERROR_ACTIVITY_NOT_ATTACHED"
  }

  open fun getExtraConstants(): Map<String, Any>? = null

  fun execute(
      promise: Promise,
      action: ActivityHolder.() -> Unit
  ) {
    reactApplicationContext.currentActivity
        ?.let { activity ->
          try {
            action(ActivityHolder(promise, activity))
          } catch (t: Throwable) {
            // Any Throwable from the action becomes a rejection here, while requireActivity
            // catches nothing.
            promise.reject(t)
          }
        } ?: promise.reject(ERROR_ACTIVITY_NOT_ATTACHED, "activity is not attached")
  }

  fun requireActivity(promise: Promise, action: (AppCompatActivity) -> Unit) {
    reactApplicationContext.currentActivity
        ?.let { activity ->
          if (activity is AppCompatActivity) {
            action(activity)
          } else {
            // A current Activity that is not an AppCompatActivity is rejected with the same code
            // as a missing one.
            promise.reject(ERROR_ACTIVITY_NOT_ATTACHED, "activity is not attached")
          }
        } ?: promise.reject(ERROR_ACTIVITY_NOT_ATTACHED, "activity is not attached")
  }

  /**
   * Final, so subclasses add constants only through getExtraConstants; the error code is written
   * last and wins over a same-named extra key.
   */
  final override fun getConstants(): MutableMap<String, Any> =
      getExtraConstants().orEmpty().toMutableMap().apply { this[ERROR_ACTIVITY_NOT_ATTACHED] = ERROR_ACTIVITY_NOT_ATTACHED }
}
