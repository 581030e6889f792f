package com.braravel.baselib.mvp.impl

import android.view.View
import com.braravel.baselib.adapter.BaseRecyclerAdapter

/**
 * A paged list's screen: RefreshMoreController asks it for each page.
 */
interface RefreshMoreImpl : OnChildItemClickListener {
    fun getData(page: Int, pageSize: Int)

    override fun onItemChildClick(adapter: BaseRecyclerAdapter<*>, view: View, position: Int) {}
}
