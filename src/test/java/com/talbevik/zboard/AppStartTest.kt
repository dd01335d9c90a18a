package com.talbevik.zboard

import android.content.*
import android.graphics.Color
import android.os.Looper
import android.util.TypedValue
import android.view.*
import android.widget.*
import androidx.appcompat.widget.Toolbar
import org.robolectric.*
import app.core.shared.stats.LaunchStats
import com.talbevik.zboard.base.ToolbarActivity
import com.talbevik.zboard.floating.FloatingService
import io.belvinor.android.push.PushManager
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

class SampleToolbarActivity : ToolbarActivity() {
    init {
        contentLayoutId = R.layout.activity_main
    }
}

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun openingMainActivityStartsTheFloatingServiceInTheForeground() {
        assertEquals(1, LaunchStats.coldLaunchToday)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val started: Intent = shadowOf(app).nextStartedService
        assertEquals(FloatingService::class.java.name, started.component?.className)
        val service = Robolectric.buildService(FloatingService::class.java, started).create().get()
        assertEquals(1001, shadowOf(service).lastForegroundNotificationId)
        assertNotNull(shadowOf(service).lastForegroundNotification)

        val logs = ShadowLog.getLogsForTag("LifecycleLogger").map { it.msg }
        assertTrue(logs.containsAll(listOf("[MainActivity] - ON_CREATE", "[MainActivity] - ON_RESUME")))
        val window = activity.window
        assertEquals(Color.TRANSPARENT, window.statusBarColor)
        val flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        assertEquals(flags, window.decorView.systemUiVisibility and flags)
    }

    @Test
    fun toolbarActivityHoldsItsContentBelowTheToolbar() {
        val activity = Robolectric.buildActivity(SampleToolbarActivity::class.java).setup().get()
        val container = activity.findViewById<FrameLayout>(R.id.layContainer)
        assertTrue(container.getChildAt(0) is TextView)

        val res = activity.resources
        val statusBar = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"))
        val tv = TypedValue().also { activity.theme.resolveAttribute(android.R.attr.actionBarSize, it, true) }
        val height = statusBar + TypedValue.complexToDimensionPixelSize(tv.data, res.displayMetrics)
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        assertEquals(height, toolbar.layoutParams.height)
        assertEquals(statusBar, toolbar.paddingTop)
        assertEquals(height, container.paddingTop)

        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun hmsTokenIsSavedByThePushManager() {
        app.sendBroadcast(Intent("com.huawei.android.push.intent.REGISTRATION").setPackage(app.packageName).putExtra("device_token", "tok"))
        shadowOf(Looper.getMainLooper()).idle()
        val done = CountDownLatch(1)
        PushManager.INSTANCE.runDelayed(0) { done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        val prefs = app.getSharedPreferences("push", Context.MODE_PRIVATE)
        assertEquals(listOf("tok", "HMS", "tok"), listOf("reg_id_huawei", "channel", "token").map { prefs.getString(it, null) })
    }
}
