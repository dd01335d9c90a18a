package com.talbevik.zboard.floating

import app.core.common.data.search.SearchResult

interface FloatingContract {

    interface View {
        fun clearLabel()
        fun setLabel(text: String)
        fun setRunning(running: Boolean)
        fun show()
        fun dismiss()
    }

    interface Controller {
        fun start()
        fun stop()
        val searchItem: SearchResult?
    }
}
