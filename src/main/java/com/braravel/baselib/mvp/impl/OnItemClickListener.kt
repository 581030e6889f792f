/*
 * Gets clicks on a whole BaseRecyclerAdapter row, with its position at click time.
 */
package com.braravel.baselib.mvp.impl

import android.view.View
import com.braravel.baselib.adapter.BaseRecyclerAdapter

interface OnItemClickListener {
    fun onItemClick(adapter: BaseRecyclerAdapter<*>, view: View, position: Int)
}
