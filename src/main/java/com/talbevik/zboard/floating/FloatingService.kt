/*
 * Foreground service that shows a small overlay view containing a SuperBall at the right edge of
 * the screen, above other apps, and acts as the view side of FloatingContract. onCreate posts the
 * foreground notification and starts the injected controller, which then drives the overlay
 * through show, dismiss, setLabel, clearLabel and setRunning; onDestroy stops the controller.
 * Tapping the overlay opens SearchResultActivity for the controller's current searchItem, if one
 * is set. isShowing records whether the view is attached to the window manager so that adding and
 * removing happen once each.
 */
package com.talbevik.zboard.floating

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import app.core.shared.permission.PermissionManager
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.talbevik.zboard.R
import com.talbevik.zboard.ui.search.SearchResultActivity
import com.talbevik.zboard.ui.widget.SuperBall
import com.talbevik.zboard.util.AppUtils
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class FloatingService : Service(), FloatingContract.View {

    companion object {
        fun start(context: Context) {
            // From Android O a service started this way must call startForeground soon after
            // starting, which onCreate does.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(Intent(context, FloatingService::class.java))
            } else {
                context.startService(Intent(context, FloatingService::class.java))
            }
        }
    }

    /**
     * Returning null means the service cannot be bound; it is only started.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    private val windowManager: WindowManager by lazy { getSystemService(Context.WINDOW_SERVICE) as WindowManager }
    private val lp: WindowManager.LayoutParams by lazy {
        WindowManager.LayoutParams().apply {
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            // Overlay windows need TYPE_APPLICATION_OVERLAY from Android O; older releases use
            // TYPE_PHONE.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            }
            format = PixelFormat.RGBA_8888
            // Not focusable, so the overlay never takes key input from the app underneath;
            // WATCH_OUTSIDE_TOUCH lets it receive ACTION_OUTSIDE for touches elsewhere.
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
            // Anchored to the right edge and centred vertically; x and y of 0 add no offset from
            // that anchor.
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
            x = 0
            y = 0
        }
    }
    private val floatingView: View by lazy {
        // Inflated without a parent because the window manager supplies the layout params when the
        // view is added.
        LayoutInflater.from(this).inflate(R.layout.layout_floating, null).apply {
            setOnClickListener {
                controller.searchItem?.let { SearchResultActivity.start(this@FloatingService, it) }
            }
        }
    }

    private var isShowing = false
    private val superBall: SuperBall by lazy { floatingView.findViewById<SuperBall>(R.id.superBall) }
    /**
     * Koin builds the controller with this service as its parameter, so the controller can call
     * back into the view methods below.
     */
    private val controller: FloatingContract.Controller by inject { parametersOf(this@FloatingService) }

    override fun onCreate() {
        super.onCreate()
        AppUtils.log(this, "floating service create")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "前台通知"
            // The channel id must match the one given to the builder below, or the notification
            // has no channel on Android O and later.
            val channel = NotificationChannel(
                "foreground-notification",
                name,
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                setShowBadge(false)
                enableLights(false)
                enableVibration(false)
            }

            ContextCompat.getSystemService(this, NotificationManager::class.java)?.createNotificationChannel(channel)
        }
        NotificationCompat.Builder(this, "foreground-notification").run {
            setSmallIcon(R.drawable.ic_z)
            // Notification id 1001 identifies the foreground notification; the controller is
            // started only after the service is in the foreground.
            startForeground(1001, build())
        }

        controller.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        AppUtils.log(this, "floating service destroy")
        controller.stop()
    }

    /**
     * An empty label is how the ball's text is cleared.
     */
    override fun clearLabel() = setLabel("")

    override fun setLabel(text: String) = superBall.setLabel(text)

    override fun setRunning(running: Boolean) {
        superBall.isRunning = running
    }

    override fun show() {
        // Without overlay permission the call does nothing and isShowing stays false, so a later
        // call tries again.
        if (!PermissionManager.isFloatingWindowGranted()) return
        // Prevents adding the same view twice, which the window manager rejects.
        if (isShowing) return
        windowManager.addView(floatingView, lp)
        isShowing = true
    }

    override fun dismiss() {
        // Removing a view that is not attached would throw, so the call is skipped when the
        // overlay is not shown.
        if (!isShowing) return
        windowManager.removeView(floatingView)
        isShowing = false
    }

}
