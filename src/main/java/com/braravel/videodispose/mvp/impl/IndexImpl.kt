/*
 * Home screen callbacks for banners, a string list, ending refresh and freeAdvertising's nullable
 * flag.
 */
package com.braravel.videodispose.mvp.impl

import com.braravel.videodispose.mvp.model.HomeBanner

interface IndexImpl {
    //轮播图
    fun bannerSuccess(data: List<HomeBanner>?)

    //查看列表
    fun viewList(data: MutableList<String>?)

    //关闭刷新
    fun closeRefresh()

    fun freeAdvertising( data: Boolean?)
}
