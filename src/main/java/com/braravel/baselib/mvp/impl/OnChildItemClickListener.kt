/*
 * Gets clicks on the child views a BaseRecyclerAdapter registered, with the row's position.
 */
package com.braravel.baselib.mvp.impl

import android.view.View
import com.braravel.baselib.adapter.BaseRecyclerAdapter

interface OnChildItemClickListener {
    fun onItemChildClick(adapter: BaseRecyclerAdapter<*>, view: View, position: Int)
}
