/*
 * Immutable paging values; all default to zero, and only total may be null.
 */
package com.braravel.videodispose.mvp.requestbody

import androidx.annotation.Keep

@Keep
data class EsotericaPageBean(
    val pageIndex: Int = 0,
    val pageSize: Int = 0,
    val total: Int? = 0,
    val type: Int = 0
)
