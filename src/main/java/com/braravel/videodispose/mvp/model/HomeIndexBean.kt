package com.braravel.videodispose.mvp.model

import androidx.annotation.Keep

/**
 * wpm 1 pays through the WeChat mini program.
 */
@Keep
data class HomeIndexBean(
    val bannerList: List<HomeBanner>? = null,
    val viewList: MutableList<String>? = null,
    val freeAdvertising: Boolean? = null,
    val wpm: Int = 0
)
