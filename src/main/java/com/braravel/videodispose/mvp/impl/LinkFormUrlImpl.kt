/*
 * Single callback that receives a nullable VideoOrImgPathBean, plus BaseImpl's hooks.
 */
package com.braravel.videodispose.mvp.impl

import com.braravel.baselib.mvp.impl.BaseImpl
import com.braravel.videodispose.mvp.model.VideoOrImgPathBean

interface LinkFormUrlImpl : BaseImpl {
    fun onlinkFormUrlSuc(data: VideoOrImgPathBean?)
}
