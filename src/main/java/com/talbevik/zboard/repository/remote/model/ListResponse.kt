/*
 * Adds a read-only data list that starts empty to the inherited success flag.
 */
package com.talbevik.zboard.repository.remote.model

import androidx.annotation.Keep

@Keep
open class ListResponse<T> : SuccessResponse() {
    val data: List<T> = emptyList()
}
