/*
 * One page of items with its paging counts; list may be null.
 */
package com.braravel.videodispose.mvp.model

data class ListMode<T>(
    val list: MutableList<T>? = mutableListOf(),
    val pageCount: Int = 0,
    val pageIndex: Int = 0,
    val pageSize: Int = 0,
    val total: Int = 0
)
