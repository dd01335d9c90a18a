package com.talbevik.zboard.util

import android.app.Activity
import android.graphics.Color
import android.view.View

/** Status bar helpers. */
object StatusBarUtil {
    /** Gives the status bar dark icons when [dark], over a transparent bar when [transparent]. */
    fun setDarkIcons(activity: Activity, dark: Boolean, transparent: Boolean) {
        activity.window.run {
            if (transparent) statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility = if (dark) {
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }
}
