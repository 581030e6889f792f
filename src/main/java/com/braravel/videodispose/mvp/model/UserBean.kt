package com.braravel.videodispose.mvp.model

import androidx.annotation.Keep

@Keep
data class UserBean(
    val createTime: Long,
    val headimgurl: String = "",
    val id: String = "",
    val lifelong: Boolean = false,
    val nickname: String = "",
    val phone: String = "",
    val platformId: String,
    val sex: Int = 0,
    val token: String = "",
    val vipTime: Long
)
