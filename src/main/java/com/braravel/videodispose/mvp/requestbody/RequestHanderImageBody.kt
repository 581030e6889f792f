/*
 * Pairs a key string and type with an optional rectangle, which stays null unless supplied.
 */
package com.braravel.videodispose.mvp.requestbody

import androidx.annotation.Keep

@Keep
data class RequestHanderImageBody(
    val quniuKey: String = "",
    val type: Int = 0,
    val rectangle: RequestHanderImgeRectangleBody? = null
)
