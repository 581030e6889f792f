package com.braravel.videodispose.mvp.model

import androidx.annotation.Keep

/** A preset background picture; content is its URL. */
@Keep
data class DefaultBackBean(val id: Int = 0, val content: String = "")
