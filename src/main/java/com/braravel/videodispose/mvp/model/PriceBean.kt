package com.braravel.videodispose.mvp.model

import androidx.annotation.Keep

@Keep
data class PriceBean(
    val id: String,
    val iosId: String,
    var money: String,
    val name: String,
    val original: String,
    val vipTime: Int,
    var status:Boolean
)
