/*
 * Binds each research topic: the picture through GlideUtils, the name, the VIP mark and the view
 * count.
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
import com.braravel.videodispose.mvp.model.ResearchMode

/**
 * The research topics: picture, name, the VIP mark and how many have viewed it.
 */
class ResearchAdapter : BaseRecyclerAdapter<ResearchMode>(R.layout.item_research) {
    override fun convert(context: Context, viewHolder: ViewHolder, item: ResearchMode, position: Int) {
        viewHolder.getView<ImageView>(R.id.icon)?.let { GlideUtils.show(context, item.icon, it, GlideUtils.getOption()) }
        viewHolder.getView<TextView>(R.id.name)?.text = item.name
        // Only vip equal to 1 shows the mark; any other value hides it.
        viewHolder.getView<View>(R.id.vip)?.visibility = if (item.vip == 1) View.VISIBLE else View.GONE
        // A null count is shown as 0.
        viewHolder.getView<TextView>(R.id.browse)?.text = "${item.browse ?: 0}人浏览"
    }
}
