package com.braravel.videodispose.mvp.model

import androidx.annotation.Keep

@Keep
data class ShareModle(
    val shearLevel: List<ShearLevel>? = null,
    val shearNum: Int = 0,
    val shearMoney: String = "0",
    val userShearDrawList: List<String> = emptyList()
)

/** status 1 can be claimed, 0 is not reached yet, any other was claimed. */
@Keep
data class ShearLevel(val level: Int = 0, var showName: String = "", var status: Int = 0)
