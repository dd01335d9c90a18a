/*
 * Holds one user's profile as an immutable value with no logic of its own. Every property has a
 * default, so Kotlin also generates a no-argument constructor, and an absent value reads as an
 * empty string, zero or false.
 */
package com.talbevik.zboard.repository.remote.model

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class and its members;
 * wechatAccessTokenInfo is the only property that defaults to null.
 */
@Keep
data class UserProfileModel(
    val areaCode: String = "",
    val authType: String = "",
    val avatarUrl: String = "",
    val city: String = "",
    val country: String = "",
    val createdAt: Long = 0,
    val gender: String = "",
    val hddLoginAfterInvited: Boolean = false,
    val id: String = "",
    val inviteCode: String = "",
    val keyboardLoginAfterInvited: Boolean = false,
    val language: String = "",
    val level: String = "",
    val miniProgramOpenId: String = "",
    val mobilePhoneNumber: String = "",
    val nickName: String = "",
    val openId: String = "",
    val province: String = "",
    val shortId: Int = 0,
    val systemUser: Boolean = false,
    val taobaoRid: String = "",
    val taobaoSession: String = "",
    val unionId: String = "",
    val updatedAt: Long = 0,
    val wechatAccessTokenInfo: WechatSession? = null
)
