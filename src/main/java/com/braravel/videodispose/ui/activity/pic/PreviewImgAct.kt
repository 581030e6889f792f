/*
 * Shows a preview of the image at the intent's path through GlideUtils and closes when the image
 * is tapped.
 */
package com.braravel.videodispose.ui.activity.pic

import android.view.View

import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.braravel.baselib.utils.GlideUtils
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.ui.activity.AppBaseAct
import com.braravel.videodispose.util.PageUtils
import kotlinx.android.synthetic.main.activity_preview_img.*

class PreviewImgAct : AppBaseAct(), View.OnClickListener {
    override fun statusBarView(): View? {
        return null
    }

    // Skips the load animation and asks for RGB_565 decoding, which uses 2 bytes per pixel instead
    // of ARGB_8888's 4. It also caches both source and transformed data on disk and uses
    // GlideUtils' placeholder and error images.
    fun getOption(): RequestOptions {
        return RequestOptions()
                .dontAnimate()
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(GlideUtils.placePic)
                .error(GlideUtils.errPic)
    }


    override fun initView() {
        setContentView(R.layout.activity_preview_img)
        GlideUtils.show(this,PageUtils.getPath(intent),img,getOption())
        img.setOnClick(this)
    }

    // Only img registers this listener, so every click that reaches here ends the activity.
    override fun onClick(v: View?) {
        finish()
    }


}
