package com.braravel.videodispose.mvp.model

import androidx.annotation.Keep

/**
 * A payment's parameters for the chosen channel: Alipay's order text, AdaPay's JSON, or WeChat's
 * request fields.
 */
@Keep
data class ExtendedParameters(
    val id: String? = "",
    val payInfo: String? = "",
    val alipayBody: String = "",
    val appid: String? = "",
    val partnerid: String? = "",
    val prepayid: String? = "",
    val noncestr: String? = "",
    val timestamp: String? = "",
    val sign: String? = ""
)
