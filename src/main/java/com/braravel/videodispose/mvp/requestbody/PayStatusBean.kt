/*
 * Wraps a single pay number string, which defaults to empty when omitted.
 */
package com.braravel.videodispose.mvp.requestbody

import androidx.annotation.Keep

@Keep
data class PayStatusBean(
    val payNo: String = ""
)
