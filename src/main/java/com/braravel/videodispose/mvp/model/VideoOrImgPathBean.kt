package com.braravel.videodispose.mvp.model

import androidx.annotation.Keep

/** What a share link holds: type "video" (videoUrl) or "img" (imgs), with its caption. */
@Keep
data class VideoOrImgPathBean(
    val type: String? = null,
    val videoUrl: String = "",
    val videoDesc: String = "",
    val imgs: List<String> = ArrayList()
)
