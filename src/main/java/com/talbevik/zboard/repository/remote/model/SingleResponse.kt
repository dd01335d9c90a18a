package com.talbevik.zboard.repository.remote.model

import androidx.annotation.Keep

@Keep
open class SingleResponse<T> : SuccessResponse() {
    val data: T? = null
}
