/*
 * Binds a list of VideoSizeBean entries to item_video_size rows. For each row, convert sizes the
 * ImageView to the entry's aspect ratio. It then picks the image and title colour from the
 * selected or unselected resources according to selectStatus. Because convert reads selectStatus
 * each time a row is bound, a change to a bean shows only once that row is bound again.
 */
package com.braravel.videodispose.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.braravel.baselib.adapter.BaseRecyclerAdapter
import com.braravel.baselib.adapter.ViewHolder
import com.braravel.baselib.utils.AppUtil
import com.braravel.videodispose.R

class VideoSizeAdapter :
    BaseRecyclerAdapter<VideoSizeAdapter.VideoSizeBean>(R.layout.item_video_size) {
    /**
     * Written straight into layoutParams, which are in pixels, so the box is 50 px on every screen
     * density.
     */
    val maxSize = 50
    override fun convert(
        context: Context,
        viewHolder: ViewHolder,
        item: VideoSizeBean,
        position: Int
    ) {
        val view = viewHolder.getView<ImageView>(R.id.view)
        val layoutParams = view?.layoutParams
        // Fit the preview into a maxSize box, keeping the aspect ratio
        if (item.width > item.height) {
            layoutParams?.width = maxSize
            // Multiplying before dividing keeps precision in integer math: 1920x1080 gives width
            // 50 and height 50*1080/1920 = 28.
            layoutParams?.height = maxSize * item.height / item.width
        } else {
            // Square items land here as well, so 1080x1080 gives 50x50; height must be nonzero for
            // the division below.
            layoutParams?.height = maxSize
            layoutParams?.width = maxSize * item.width / item.height
        }
        viewHolder.getView<ImageView>(R.id.view)?.layoutParams = layoutParams
        // selectStatus picks between the two image resources carried by the bean itself.
        viewHolder.getView<ImageView>(R.id.view)?.setImageResource(if (item.selectStatus) item.selectRes else item.notSelectRes)
        viewHolder.getView<TextView>(R.id.title)?.text = item.title
        viewHolder.getView<TextView>(R.id.title)
            ?.setTextColor(AppUtil.getColor(context, if (item.selectStatus) item.colorRes else item.notColorRes))
    }

    data class VideoSizeBean(
        var width: Int,
        var height: Int,
        var notSelectRes: Int,
        var selectRes: Int,
        var notColorRes: Int,
        var colorRes: Int,
        var selectStatus: Boolean,
        var title: String,
        var isFree: Boolean
    )
}
