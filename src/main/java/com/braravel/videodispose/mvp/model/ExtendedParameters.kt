package com.braravel.videodispose.mvp.model

import androidx.annotation.Keep

@Keep
data class ExtendedParameters(val id:String,val payInfo: String)
