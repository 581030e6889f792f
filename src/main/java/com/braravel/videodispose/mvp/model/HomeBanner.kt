/*
 * A home banner entry with its image, link, desc text, id and sort value.
 */
package com.braravel.videodispose.mvp.model

import androidx.annotation.Keep

@Keep
data class HomeBanner(
    val desc: String = "",
    val id: Int = 0,
    val image: String = "",
    val sort: Int = 0,
    val url: String = ""
)
