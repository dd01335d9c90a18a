package com.talbevik.zboard.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.facebook.soloader.SysUtil
import com.talbevik.zboard.util.TaggedLogger

/**
 * One shared observer logs every event as, for example, "[MainActivity] - ON_RESUME".
 */
object LifecycleLogger : LifecycleEventObserver, TaggedLogger {
    override fun tag(): String = "LifecycleLogger"

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        SysUtil.c(this, "[${source.javaClass.simpleName}] - $event", null, 2)
    }

    fun observe(owner: LifecycleOwner) = owner.lifecycle.addObserver(this)

}
