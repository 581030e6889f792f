/*
 * Binds each picture of a link from its bean: the image, a tick for status and overlays for the
 * download type. Every view is set in both branches, so a reused row keeps nothing from its
 * previous item.
 */
package com.braravel.videodispose.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.braravel.baselib.adapter.BaseRecyclerAdapter
import com.braravel.baselib.adapter.ViewHolder
import com.braravel.baselib.utils.GlideUtils
import com.braravel.videodispose.R
import com.braravel.videodispose.config.Config
import com.braravel.videodispose.mvp.model.LinkUrlImgBean

/**
 * The pictures of a link: each with its selection tick and its download state (type 2
 * downloading, 3 saved, 4 failed).
 */
class LinkUrlImgAdapter : BaseRecyclerAdapter<LinkUrlImgBean>(R.layout.item_link_url_img) {
    override fun convert(context: Context, viewHolder: ViewHolder, item: LinkUrlImgBean, position: Int) {
        viewHolder.getView<ImageView>(R.id.pic)?.let { GlideUtils.show(context, item.url, it, GlideUtils.getOption()) }
        viewHolder.getView<ImageView>(R.id.image)
            ?.setImageResource(if (item.status) R.mipmap.icon_pic_seceled_ else R.mipmap.icon_pic_seceled_not)
        // A type other than the three download states sets both flags false and hides every
        // overlay.
        val busy = item.type == Config.downIng
        val done = item.type == Config.downSuc || item.type == Config.downError
        // The grey cover stays over the picture while it downloads and after it ends; e.g.
        // downError hides the progress and shows the status label.
        viewHolder.getView<View>(R.id.gray_bg)?.visibility = if (busy || done) View.VISIBLE else View.GONE
        viewHolder.getView<View>(R.id.progress)?.visibility = if (busy) View.VISIBLE else View.GONE
        viewHolder.getView<View>(R.id.xuanzhong)?.visibility = if (busy) View.VISIBLE else View.GONE
        viewHolder.getView<TextView>(R.id.down_status)?.apply {
            visibility = if (done) View.VISIBLE else View.GONE
            // Any finished type other than downSuc, which is only downError, gets the failure text
            // and the red background.
            text = if (item.type == Config.downSuc) "下载成功" else "下载失败"
            setBackgroundResource(if (item.type == Config.downSuc) R.drawable.shape_green_09_raido20 else R.drawable.shape_redeb_corners20)
        }
    }
}
