package app.core.common.data.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Goods as the search result screen shows them; amounts are in fen. */
@Parcelize
data class GoodsInfo(
    val name: String,
    val platform: Platform,
    val originalPrice: Int,
    val finalPrice: Int,
    val imageUrl: String,
    val hasCard: Boolean,
    val cardAmount: Int,
    val memberReturn: Int,
    val defaultReturn: Int,
    val promotionHint: String,
    val url: String
) : Parcelable
