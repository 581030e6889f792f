/*
 * Immutable feedback text plus image strings; images defaults to an empty list and cannot be null.
 */
package com.braravel.videodispose.mvp.requestbody

import androidx.annotation.Keep

@Keep
data class FeedbackRequestBody(
    val content: String? = "",
    val images: List<String> = emptyList()
)
