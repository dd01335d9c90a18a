package com.talbevik.zboard

import android.os.Looper
import com.facebook.react.bridge.Promise
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** A promise that keeps what it got. */
class RecordingPromise : Promise {
    var settled = false
    var value: Any? = null
    var code: String? = null

    override fun resolve(value: Any?) = settle(null, value)
    override fun reject(code: String, message: String?) = settle(code, message)
    override fun reject(code: String, throwable: Throwable?) = settle(code, throwable)
    override fun reject(throwable: Throwable) = settle(null, throwable)

    private fun settle(code: String?, value: Any?) {
        settled = true
        this.code = code
        this.value = value
    }
}

/** Runs the main looper until the condition holds, while background work goes on. */
fun waitFor(condition: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(25)
    }
    fail("timed out")
}
