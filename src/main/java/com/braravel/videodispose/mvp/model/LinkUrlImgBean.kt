/*
 * Url and status have defaults, but type and postion must be passed.
 */
package com.braravel.videodispose.mvp.model

data class LinkUrlImgBean( //链接返回的bean
    var url: String = "",
    var status: Boolean = false,
    var type: Int,
    val postion: Int
)
