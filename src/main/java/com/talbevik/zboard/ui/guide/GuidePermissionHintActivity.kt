/*
 * A hint screen that shows a title, a description and a hint title, all passed in as intent extras
 * by start(). It opens and closes with no transition animation. A tap anywhere on the root layout
 * dismisses it.
 */
package com.talbevik.zboard.ui.guide

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import com.talbevik.zboard.R
import com.talbevik.zboard.base.BaseActivity
import com.talbevik.zboard.util.AppUtils

class GuidePermissionHintActivity : BaseActivity() {

    companion object {
        fun start(
            context: Context,
            title: String,
            description: String,
            hintTitle: String
        ) {
            // FLAG_ACTIVITY_NEW_TASK lets start() be called with a non-activity context, such as
            // an application or service context.
            context.startActivity(
                Intent(context, GuidePermissionHintActivity::class.java)
                    .putExtra("title", title)
                    .putExtra("description", description)
                    .putExtra("hint_title", hintTitle)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guide_permission_hint
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the enter transition is suppressed as the window is
        // first shown.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tvTitle).text = intent?.getStringExtra("title")
        findViewById<TextView>(R.id.tvDescription).text = intent?.getStringExtra("description")
        findViewById<TextView>(R.id.tvHintTitle).text = intent?.getStringExtra("hint_title")

        findViewById<TextView>(R.id.btnOK)
            .background = AppUtils.roundedDrawable(this, 8F)

        // The whole root frame is the dismiss target, so a tap outside the OK button also closes
        // the hint.
        AppUtils.clicks(findViewById<FrameLayout>(R.id.root)).bind {
            overridePendingTransition(0, 0)
            finish()
        }
    }
}
