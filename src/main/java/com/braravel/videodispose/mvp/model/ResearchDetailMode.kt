package com.braravel.videodispose.mvp.model

/**
 * type 1 is a video, 3 a web link, any other a picture.
 */
data class ResearchDetailMode(
    val content: String? = null,
    val contentType: String? = null,
    val icon: String? = null,
    val id: Int = 0,
    val level: Int? = null,
    val name: String? = null,
    val type: Int = 0,
    val url: String = "",
    val viewNum: Int? = null
)
