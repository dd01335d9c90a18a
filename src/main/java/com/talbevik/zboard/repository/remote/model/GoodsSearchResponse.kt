/*
 * Binds SingleResponse to a GoodsSearchModel payload and adds no members of its own.
 */
package com.talbevik.zboard.repository.remote.model

import androidx.annotation.Keep

@Keep
class GoodsSearchResponse : SingleResponse<GoodsSearchModel>()
