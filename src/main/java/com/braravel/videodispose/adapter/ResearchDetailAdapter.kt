/*
 * Binds each entry of a topic: a picture, its name and a label for its kind chosen from the type.
 */
package com.braravel.videodispose.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.braravel.baselib.adapter.BaseRecyclerAdapter
import com.braravel.baselib.adapter.ViewHolder
import com.braravel.baselib.utils.GlideUtils
import com.braravel.videodispose.R
import com.braravel.videodispose.config.Config
import com.braravel.videodispose.mvp.model.ResearchDetailMode

/**
 * A topic's entries: a video, a web link or a picture.
 */
class ResearchDetailAdapter : BaseRecyclerAdapter<ResearchDetailMode>(R.layout.item_research_detail) {
    override fun convert(context: Context, viewHolder: ViewHolder, item: ResearchDetailMode, position: Int) {
        // Uses url as the picture when icon is null.
        viewHolder.getView<ImageView>(R.id.icon)?.let { GlideUtils.show(context, item.icon ?: item.url, it, GlideUtils.getOption()) }
        viewHolder.getView<TextView>(R.id.name)?.text = item.name
        // Any type that is neither video nor URL is labelled as a picture.
        viewHolder.getView<TextView>(R.id.type)?.text = when (item.type) {
            Config.RESEARCH_TYPE_VIDEO -> "视频"
            Config.RESEARCH_TYPE_URL -> "链接"
            else -> "图片"
        }
    }
}
