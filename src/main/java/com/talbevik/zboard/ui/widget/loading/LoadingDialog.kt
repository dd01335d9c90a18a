package com.talbevik.zboard.ui.widget.loading

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** A spinner shown over a screen while it loads. */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(ProgressBar(context))
    }
}
