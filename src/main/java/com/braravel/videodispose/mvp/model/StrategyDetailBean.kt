package com.braravel.videodispose.mvp.model

/**
 * Every field is nullable without defaults, so readers must handle null.
 */
data class StrategyDetailBean(
    val content: String?,
    val contentType: String?,
    val icon: String?,
    val id: Int?,
    val level: Int?,
    val name: String?,
    val type: Int?,
    val url: String?,
    val viewNum: Int?
)
