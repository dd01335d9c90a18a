/*
 * Immutable token bundle nested in UserProfileModel; every property defaults to empty or zero.
 */
package com.talbevik.zboard.repository.remote.model

import androidx.annotation.Keep

@Keep
data class WechatSession(
    val accessToken: String = "",
    val expiresIn: Long = 0,
    val openId: String = "",
    val refreshToken: String = "",
    val scope: String = "",
    val unionId: String = ""
)
