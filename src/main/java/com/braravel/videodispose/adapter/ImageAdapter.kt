/*
 * Binds each string to the row's tip text.
 */
package com.braravel.videodispose.adapter

import android.content.Context
import android.widget.TextView
import com.braravel.baselib.adapter.BaseRecyclerAdapter
import com.braravel.baselib.adapter.ViewHolder
import com.braravel.videodispose.R

/** RepairIntoAct's tip rows, one text each, as PicActionBaseAct.setHintStr adds them. */
class ImageAdapter : BaseRecyclerAdapter<String>(R.layout.item_repair_into) {
    override fun convert(context: Context, viewHolder: ViewHolder, item: String, position: Int) {
        // A layout without tvTip leaves the row blank instead of failing.
        viewHolder.getView<TextView>(R.id.tvTip)?.text = item
    }
}
