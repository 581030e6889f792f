package com.braravel.videodispose.mvp.model

import androidx.annotation.Keep

/** A processed picture: the result's URL and the uploaded source's. */
@Keep
data class HanderImageBean(val processUrl: String? = null, val sourceUrl: String? = null)
