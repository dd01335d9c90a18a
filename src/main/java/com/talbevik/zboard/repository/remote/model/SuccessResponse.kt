/*
 * Open base class with a mutable success flag that starts as true.
 */
package com.talbevik.zboard.repository.remote.model

import androidx.annotation.Keep

@Keep
open class SuccessResponse {
    var success: Boolean = true
}
