package com.braravel.videodispose.mvp.model

import androidx.annotation.Keep

@Keep
data class UploadTokenBeanItem(
    var path:String="",
    val fileKey: String = "",
    val token: String = ""
)
