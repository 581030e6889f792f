/*
 * One research item; every field has a default, so it can be built with no arguments.
 */
package com.braravel.videodispose.mvp.model

/**
 * Only browse and secletStatus can be changed after construction.
 */
data class ResearchMode(
    val content: String = "",
    val contentType: String = "",
    val icon: String = "",
    val id: Int = 0,
    val level: Int = 0,
    val name: String = "",
    val type: Int = 0,
    val url: String = "",
    val vip: Int = 0,
    var browse: Int? = 0,
    var secletStatus:Boolean=false
)
