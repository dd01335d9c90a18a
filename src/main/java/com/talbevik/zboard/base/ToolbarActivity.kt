/*
 * Hosts a subclass layout inside a shared layout that holds a toolbar and a content container.
 * During BaseActivity.onCreate, setupStatusBar sizes the toolbar to status bar height plus action
 * bar height and pads the container down by the same amount. initViews then sets the toolbar's
 * back navigation and inflates contentLayoutId into the container.
 */
package com.talbevik.zboard.base

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import com.talbevik.zboard.R

abstract class ToolbarActivity : BaseActivity() {

    /**
     * Must be set before super.onCreate, since initViews inflates it from inside onCreate.
     */
    @LayoutRes
    var contentLayoutId: Int = 0

    /**
     * Final so every subclass uses the shared layout that provides R.id.toolbar and
     * R.id.layContainer.
     */
    final override fun getLayoutId(): Int = R.layout.activity_base

    final override fun setupStatusBar() {
        // The base call also sets the toolbar's top padding to the status bar height, so its
        // content sits below the status bar inside the taller toolbar.
        super.setupStatusBar()
        var statusbarHeight = 0
        val statusbarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (statusbarHeightId > 0) {
            statusbarHeight = resources.getDimensionPixelSize(statusbarHeightId)
        }
        // During onCreate no layout pass has run yet, so a found view still reports 0 and the
        // theme's actionBarSize is used instead.
        var toolbarHeight = this.window.findViewById<View>(io.belvinor.android.immersive.R.id.action_bar_container)?.measuredHeight ?: 0
        if (toolbarHeight == 0) {
            val tv = TypedValue()
            theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)
            // E.g. 56dp at density 3.0 gives 168 px; with a 72 px status bar the total is 240 px.
            toolbarHeight = TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
        }
        // The toolbar covers the status bar plus the action bar
        val totalHeight = statusbarHeight + toolbarHeight
        getToolbarView()?.let {
            val params = it.layoutParams
            params.height = totalHeight
            it.layoutParams = params
        }
        // Same total as the toolbar height, so the content starts just below the toolbar rather
        // than under it.
        findViewById<FrameLayout>(R.id.layContainer).run {
            setPadding(paddingLeft, totalHeight, paddingRight, paddingBottom)
        }
    }

    override fun getToolbarView(): View? = findViewById<Toolbar>(R.id.toolbar)

    override fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar)
        // attachToRoot true adds the inflated view straight into the container.
        LayoutInflater.from(this).inflate(contentLayoutId, findViewById<FrameLayout>(R.id.layContainer), true)
    }

    /**
     * By default the navigation button closes the activity; subclasses override to change the
     * toolbar.
     */
    open fun setupToolbar(toolbar: Toolbar) {
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

}
