// Stand-in for the maker's ROM permission library: vendor settings screens.
package lib.android.common.permission.rom

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object RomPermissionHelper {
  private val autoStartScreens = listOf(
      "com.miui.securitycenter" to "com.miui.permcenter.autostart.AutoStartManagementActivity",
      "com.huawei.systemmanager" to "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")

  /** The vendor's autostart screen when this device has one, else null. */
  fun autoStartIntent(context: Context): Intent? =
      autoStartScreens
          .map { (pkg, cls) -> Intent().setComponent(ComponentName(pkg, cls)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
          .firstOrNull { context.packageManager.resolveActivity(it, 0) != null }

  fun openFloatingWindowSettings(context: Context) {
    context.startActivity(
        Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${context.packageName}"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
  }
}
