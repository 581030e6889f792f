/*
 * A price option's ids, money, name, original, vipTime and status, each with a default so it can
 * be built empty.
 */
package com.braravel.videodispose.mvp.model

import androidx.annotation.Keep

@Keep
data class PayPriceBean(
    val id: String? = "",
    val iosId: String = "",
    val money: String? = "",
    val name: String? = "",
    val original: String = "",
    val vipTime: Int = 0,
    val status:Boolean = false
)
