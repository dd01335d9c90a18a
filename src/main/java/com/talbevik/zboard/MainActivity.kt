package com.talbevik.zboard

import android.content.Context
import android.content.Intent
import com.talbevik.zboard.base.ToolbarActivity
import com.talbevik.zboard.floating.FloatingService

class MainActivity : ToolbarActivity() {

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, MainActivity::class.java))
    }

    init {
        contentLayoutId = R.layout.activity_main
    }

    override fun initViews() {
        super.initViews()
        FloatingService.start(this)
    }
}
