/*
 * Holds one goods item's fields in an immutable data class. Every property has a default of zero,
 * false, an empty string or an empty list, so an instance can be built from any subset of
 * arguments.
 */
package com.talbevik.zboard.repository.remote.model

import androidx.annotation.Keep

@Keep
data class GoodsModel(
    val advertising: String = "",
    val afterDiscountPrice: Int = 0,
    val couponDiscount: Int = 0,
    val couponDiscountRate: Double = 0.0,
    val couponEndTime: Long = 0,
    val couponRemainCount: Int = 0,
    val couponStartTime: Long = 0,
    val isAvailableCoupon: Boolean = false,
    val isAvailableGoods: Boolean = false,
    val itemId: String = "",
    val itemImages: List<String> = emptyList(),
    val itemName: String = "",
    val itemVolume: Int = 0,
    val maxPromotionCount: Int = 0,
    val minPrice: Int = 0,
    val promotionCommand: String = "",
    val promotionCount: Int = 0,
    val promotionRuleExplain: String = "",
    val promotionShortUrl: String = "",
    val promotionUrl: String = "",
    val reservePrice: Int = 0,
    val shareContent: String = "",
    val shopName: String = "",
    val source: String = ""
)
