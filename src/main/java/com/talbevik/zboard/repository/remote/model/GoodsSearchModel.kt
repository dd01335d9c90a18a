/*
 * Pairs a list of goods with a flag; neither property has a default.
 */
package com.talbevik.zboard.repository.remote.model

import androidx.annotation.Keep

@Keep
data class GoodsSearchModel(
    val goods: List<GoodsModel>,
    val hasAccurateResult: Boolean
)
