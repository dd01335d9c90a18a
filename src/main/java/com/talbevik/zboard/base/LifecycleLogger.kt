/*
 * Single shared observer that logs every lifecycle event of each owner passed to observe, prefixed
 * with the owner's simple class name, e.g. "[MainActivity] - ON_RESUME".
 */
package com.talbevik.zboard.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.talbevik.zboard.util.AppUtils
import com.talbevik.zboard.util.TaggedLogger

object LifecycleLogger : LifecycleEventObserver, TaggedLogger {
    override fun tag(): String = "LifecycleLogger"

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        AppUtils.log(this, "[${source.javaClass.simpleName}] - $event")
    }

    fun observe(owner: LifecycleOwner) = owner.lifecycle.addObserver(this)

}
