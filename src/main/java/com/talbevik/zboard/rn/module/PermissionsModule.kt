/*
 * Lets JavaScript query and request the app's special permissions through the Permissions module.
 * checkPermissionStatus resolves a map of four booleans, built fresh on each call from
 * PermissionManager and the launch counters in LaunchStats. The autoStart entry reads false only
 * while the auto-start prompt should be shown. notifyAutoStartRequestShown resets the counters, so
 * autoStart reads true again until launches build back up. The request methods open system
 * settings or guides and return nothing to JavaScript.
 */
package com.talbevik.zboard.rn.module

import app.core.shared.permission.PermissionManager
import app.core.shared.stats.LaunchStats
import com.alibaba.baichuan.android.R
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.talbevik.zboard.rn.BaseModule
import com.talbevik.zboard.util.AppUtils
import lib.android.common.permission.rom.RomPermissionHelper

class PermissionsModule(context: ReactApplicationContext) :
    BaseModule(context) {

  companion object {
    const val EVENT_PERMISSION_STATUS_CHANGED = "permission-status-changed"
  }

  override fun getName(): String = "Permissions"

  override fun getExtraConstants(): MutableMap<String, Any> =
      mutableMapOf(
          "EVENT_PERMISSION_STATUS_CHANGED" to EVENT_PERMISSION_STATUS_CHANGED
           )

  // Auto start is only asked for when the device offers the setting and the app was launched often enough.
  private val isShouldRequestAutoStart: Boolean
    get() = PermissionManager.appContext().let {
      // For example, 3 cold launches today and 10 in total qualifies through the total, while 4
      // today and 9 in total does not.
      RomPermissionHelper.autoStartIntent(it)
    } != null && (LaunchStats.coldLaunchToday >= 5 || LaunchStats.coldLaunchTotal >= 10)

  private
  val permissionsStatus: WritableMap
    get() = AppUtils.buildWritableMap {
      put(
          "accessibility",
          PermissionManager.isAccessibilityEnabled()
         )
      put(
          "usageStats",
          PermissionManager.isUsageStatsGranted()
         )
      put(
          "floatingWindow",
          PermissionManager.isFloatingWindowGranted()
         )
      put(
          "autoStart",
          !isShouldRequestAutoStart
         )
    }

  @ReactMethod
  fun checkPermissionStatus(promise: Promise) {
    AppUtils.log(this, "cold launch today=${LaunchStats.coldLaunchToday} total=${LaunchStats.coldLaunchTotal}")
    promise.resolve(permissionsStatus)
  }

  @ReactMethod
  fun notifyAutoStartRequestShown() {
    LaunchStats.run {
      coldLaunchToday = 0
      coldLaunchTotal = 0
      // Zeroing both counters keeps isShouldRequestAutoStart false until 5 launches in a day or 10
      // overall build up again.
      autoStartRequestShownAt = System.currentTimeMillis()
    }
  }

  @ReactMethod
  fun requestAccessibility(
      title: String?,
      notSetTip: String?
                          ) {
    // Both texts are required; if either is null the call does nothing and JavaScript gets no
    // signal.
    if (title != null && notSetTip != null) {
      PermissionManager.requestAccessibility(title, notSetTip)
    }
  }

  @ReactMethod
  fun requestAutoStart() {
    val context = PermissionManager.appContext()
    val intent = RomPermissionHelper.autoStartIntent(context)
    if (intent != null) {
      context.startActivity(intent)
    } else {
      // Falls back to the app's details settings when the device offers no auto-start screen.
      AppUtils.openAppDetailsSettings(context)
    }
  }

  @ReactMethod
  fun requestFloatingWindow() {
    PermissionManager.run {
      val context = appContext()
      RomPermissionHelper.openFloatingWindowSettings(context)
      val name = appContext().getString(R.string.app_name)
      showPermissionGuide("开启悬浮窗权限", "请开启「$name」悬浮窗权限开关", name)
    }
  }

  @ReactMethod
  fun requestUsageStats(
      title: String?,
      notSetTip: String?
                       ) {
    if (title != null && notSetTip != null) {
      PermissionManager.requestUsageStats(title, notSetTip)
    }
  }

}
