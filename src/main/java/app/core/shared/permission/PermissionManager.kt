package app.core.shared.permission

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Process
import android.provider.Settings
import com.talbevik.zboard.R
import com.talbevik.zboard.ui.guide.GuidePermissionHintActivity

/** Reads this app's permissions from the system and guides the user to the settings that grant them. */
object PermissionManager {

    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun appContext(): Context = context

    fun isAccessibilityEnabled(): Boolean =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
            ?.split(':')?.any { it.startsWith("${context.packageName}/") } == true

    fun isUsageStatsGranted(): Boolean =
        context.getSystemService(AppOpsManager::class.java).checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName
        ) == AppOpsManager.MODE_ALLOWED

    fun isFloatingWindowGranted(): Boolean = Settings.canDrawOverlays(context)

    fun requestAccessibility(title: String, notSetTip: String) =
        request(Settings.ACTION_ACCESSIBILITY_SETTINGS, title, notSetTip)

    fun requestUsageStats(title: String, notSetTip: String) =
        request(Settings.ACTION_USAGE_ACCESS_SETTINGS, title, notSetTip)

    private fun request(action: String, title: String, notSetTip: String) {
        context.startActivity(Intent(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        showPermissionGuide(title, notSetTip, context.getString(R.string.app_name))
    }

    fun showPermissionGuide(title: String, description: String, hintTitle: String) =
        GuidePermissionHintActivity.start(context, title, description, hintTitle)
}
