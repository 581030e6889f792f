/*
 * Immutable profile fields, each with a default, so the bare QqLogin() that LoginResquestBean uses
 * as its default needs no arguments.
 */
package com.braravel.videodispose.mvp.requestbody

import androidx.annotation.Keep

@Keep
data class QqLogin(
    val city: String = "",
    val country: String = "",
    val headimgurl: String = "",
    val nickname: String = "",
    val openid: String = "",
    val privilege: List<Any> = emptyList(),
    val province: String = "",
    val sex: Int = 0,
    val unionid: String = ""
)
