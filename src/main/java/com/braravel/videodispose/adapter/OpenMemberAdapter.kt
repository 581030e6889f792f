/*
 * Binds each membership price: name, price after a yuan sign, and the original price when given.
 */
package com.braravel.videodispose.adapter

import android.content.Context
import android.widget.TextView
import com.braravel.baselib.adapter.BaseRecyclerAdapter
import com.braravel.baselib.adapter.ViewHolder
import com.braravel.videodispose.R
import com.braravel.videodispose.mvp.model.PayPriceBean

/**
 * The membership prices, each with its open button.
 */
class OpenMemberAdapter : BaseRecyclerAdapter<PayPriceBean>(R.layout.item_open_member) {
    override fun convert(context: Context, viewHolder: ViewHolder, item: PayPriceBean, position: Int) {
        viewHolder.getView<TextView>(R.id.name)?.text = item.name
        viewHolder.getView<TextView>(R.id.money)?.text = "￥${item.money}"
        // An empty original price leaves the text blank; any other value is shown with the prefix.
        viewHolder.getView<TextView>(R.id.original)?.text = if (item.original.isEmpty()) "" else "原价￥${item.original}"
    }
}
