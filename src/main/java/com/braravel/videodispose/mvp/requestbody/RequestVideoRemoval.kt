/*
 * Holds a path, a nullable timestamp and a video sign, and every field has a default value.
 */
package com.braravel.videodispose.mvp.requestbody

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class RequestVideoRemoval(val path: String = "",
                               val timestamp: String? = "",
                               val videoSign: String = ""):Serializable
