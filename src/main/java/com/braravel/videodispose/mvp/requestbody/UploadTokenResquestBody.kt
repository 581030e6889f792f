/*
 * Holds a mutable list of extensions, empty by default, and an integer type that defaults to 0.
 */
package com.braravel.videodispose.mvp.requestbody

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
data class UploadTokenResquestBody(
    val extensions: ArrayList<String> = arrayListOf(),
    val type: Int = 0
)
