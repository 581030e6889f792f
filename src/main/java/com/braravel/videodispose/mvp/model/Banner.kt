package com.braravel.videodispose.mvp.model

import androidx.annotation.Keep

@Keep
data class Banner(
    val desc: String = "",
    val id: Int = 0,
    val image: String = "",
    val sort: Int = 0,
    var url: String = ""
)
