/*
 * Base activity that sets the layout, lets content draw edge to edge behind a transparent status
 * bar with dark icons, and pads an optional toolbar down by the status bar height. onCreate
 * registers the lifecycle logger, sets the content view from getLayoutId, then runs setupStatusBar
 * and finally initViews, so both run with the layout's views already in place. Rx subscriptions
 * added to disposables are disposed together in onDestroy.
 */
package com.talbevik.zboard.base

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.talbevik.zboard.ui.widget.loading.LoadingDialog
import com.talbevik.zboard.util.StatusBarUtil
import io.reactivex.disposables.CompositeDisposable

abstract class BaseActivity : AppCompatActivity() {

    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }
    /**
     * Subclasses add their Rx subscriptions here; once onDestroy disposes the container, any later
     * addition is disposed immediately.
     */
    val disposables = CompositeDisposable()

    @LayoutRes
    abstract fun getLayoutId(): Int
    abstract fun initViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate so the logger follows this activity's lifecycle from
        // its start.
        LifecycleLogger.observe(this)
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // Runs after setContentView because it looks up the toolbar from the inflated layout.
        setupStatusBar()
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    @CallSuper
    open fun setupStatusBar() {
        window.run {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            statusBarColor = Color.TRANSPARENT
            // The flags are ORed into the existing value so flags already set are kept;
            // LAYOUT_FULLSCREEN puts content under the status bar, which is why the toolbar is
            // padded below.
            decorView.systemUiVisibility = decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        StatusBarUtil.setDarkIcons(this, true, true)

        // Push the toolbar content below the status bar
        getToolbarView()?.let {
            var statusbarHeight = 0
            // If the dimension is not found the id is 0, the height stays 0 and the toolbar gets
            // no extra top padding.
            val statusbarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (statusbarHeightId > 0) {
                statusbarHeight = resources.getDimensionPixelSize(statusbarHeightId)
            }
            it.setPadding(
                it.paddingLeft,
                statusbarHeight,
                it.paddingRight,
                it.paddingBottom
            )
        }
    }

    /**
     * Null by default, which skips the toolbar padding step unless a subclass returns a view.
     */
    open fun getToolbarView(): View? = null

}
