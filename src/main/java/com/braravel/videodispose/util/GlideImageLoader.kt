/*
 * Supplies banner images. createImageView makes a RoundedImageView with radius converted from dp
 * to px and a transparent border, and displayImage loads path into it through GlideUtils with its
 * default option. With the default radius of 0 the corners stay square.
 */
package com.braravel.videodispose.util

import android.content.Context
import android.widget.ImageView

import com.github.siyamed.shapeimageview.RoundedImageView
import com.braravel.baselib.utils.AppUtil
import com.braravel.baselib.utils.GlideUtils
import com.youth.banner.loader.ImageLoader

class GlideImageLoader(internal var radius: Float = 0f) : ImageLoader() {

    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        GlideUtils.show(context, path, imageView, GlideUtils.getOption())
    }

    override fun createImageView(context: Context): ImageView {
        val imageView: RoundedImageView = RoundedImageView(context)
        imageView.setRadius(AppUtil.dp2px(context, radius))
        imageView.setBorderAlpha(0f)
        return imageView
    }


}
