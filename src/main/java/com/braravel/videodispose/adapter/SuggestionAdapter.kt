/*
 * Binds the feedback pictures. An item without a real path is shown as the add cell, and any other
 * as its picture with a delete button.
 */
package com.braravel.videodispose.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.braravel.baselib.adapter.BaseRecyclerAdapter
import com.braravel.baselib.adapter.ViewHolder
import com.braravel.baselib.utils.GlideUtils
import com.braravel.videodispose.R
import com.luck.picture.lib.entity.LocalMedia

/**
 * The feedback pictures: a media without a path is the add cell, any other shows its picture with
 * a delete button.
 */
class SuggestionAdapter : BaseRecyclerAdapter<LocalMedia>(R.layout.item_suggestion) {
    override fun convert(context: Context, viewHolder: ViewHolder, item: LocalMedia, position: Int) {
        // TextUtils.isEmpty treats null and "" alike, so either makes the add cell.
        val isAdd = TextUtils.isEmpty(item.realPath)
        viewHolder.getView<View>(R.id.ivAdd)?.visibility = if (isAdd) View.VISIBLE else View.GONE
        viewHolder.getView<View>(R.id.iv_delete)?.visibility = if (isAdd) View.GONE else View.VISIBLE
        // Without the picture view, binding ends after the add and delete views are set.
        val picture = viewHolder.getView<ImageView>(R.id.iv_pic) ?: return
        picture.visibility = if (isAdd) View.GONE else View.VISIBLE
        // Only a real picture is loaded; the add cell leaves the image view hidden.
        if (!isAdd) GlideUtils.show(context, item.realPath, picture, GlideUtils.getOption())
    }
}
