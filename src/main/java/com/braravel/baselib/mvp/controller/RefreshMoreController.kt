/*
 * Connects a SmartRefreshLayout to a list adapter and a RefreshMoreImpl screen. The screen loads
 * the requested page and hands it back through setData, which also ends the refresh or load-more
 * animation and decides when paging stops.
 */
package com.braravel.baselib.mvp.controller

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.braravel.baselib.adapter.BaseRecyclerAdapter
import com.braravel.baselib.mvp.impl.RefreshMoreImpl
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Pull to refresh and load more for one list: a refresh asks the listener for page 0, load more
 * for the next page; setData replaces the list on page 0 and appends to it on later pages.
 */
class RefreshMoreController<T>(
    private val refreshLayout: SmartRefreshLayout,
    recyclerView: RecyclerView,
    val adapter: BaseRecyclerAdapter<T>,
    private val listener: RefreshMoreImpl
) {
    /**
     * The page setData uses to choose between replacing and appending; pullups move it on before
     * the screen is asked.
     */
    private var page = 0
    private var pageSize = 10
    private var emptyView: FrameLayout? = null

    init {
        recyclerView.adapter = adapter
        // A pull-down restarts at page 0 with the current page size.
        refreshLayout.setOnRefreshListener { initPage(0, pageSize) }
        refreshLayout.setOnLoadMoreListener {
            // Raised before the request, so when setData runs it already sees the new page.
            page++
            listener.getData(page, pageSize)
        }
    }

    fun setEmtryView(container: FrameLayout, @LayoutRes layoutId: Int) {
        container.removeAllViews()
        LayoutInflater.from(container.context).inflate(layoutId, container, true)
        emptyView = container
        // Kept hidden until setData finds the adapter empty.
        container.visibility = View.GONE
    }

    fun initPage(pageIndex: Int, pageSize: Int) {
        page = pageIndex
        this.pageSize = pageSize
        // Re-enables load more after an earlier short page switched it off.
        refreshLayout.resetNoMoreData()
        listener.getData(page, pageSize)
    }

    fun setData(data: List<T>) {
        if (page == 0) {
            adapter.setNewData(data)
            refreshLayout.finishRefresh()
        } else {
            adapter.addData(data)
            refreshLayout.finishLoadMore()
        }
        // A short page ends paging; e.g. a page size of 10 and 7 items received turns off load
        // more.
        if (data.size < pageSize) refreshLayout.setNoMoreData(true)
        emptyView?.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
    }
}
