/*
 * Paged list of research detail items for the id carried by the launching intent.
 * RefreshMoreController ties together the pull-to-refresh layout, the RecyclerView and a
 * ResearchDetailAdapter. It also owns the adapter and its data, and calls back into this activity
 * through RefreshMoreImpl. getData asks ResearchDetailController for a page. Results come back
 * through onResearchSuc, which hands them to the paging controller, or onResearchError, which
 * shows the error layout only when nothing is listed yet. Tapping an item opens it according to
 * its type and also requests that item's detail by id.
 */
package com.braravel.videodispose.ui.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braravel.baselib.adapter.BaseRecyclerAdapter
import com.braravel.baselib.mvp.controller.RefreshMoreController
import com.braravel.baselib.mvp.impl.OnItemClickListener
import com.braravel.baselib.mvp.impl.RefreshMoreImpl
import com.braravel.baselib.utils.DiverItemDecoration
import com.braravel.videodispose.R
import com.braravel.videodispose.adapter.ResearchDetailAdapter
import com.braravel.videodispose.config.Config
import com.braravel.videodispose.mvp.controller.ResearchDetailController
import com.braravel.videodispose.mvp.impl.ResearchDetailImpl
import com.braravel.videodispose.mvp.model.ResearchDetailMode
import com.braravel.videodispose.util.PageUtils
import com.braravel.videodispose.view.TitleLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * @Description: 发表研究详情-集合
 */
class ResearchDetailListAct : AppBaseAct(), ResearchDetailImpl, RefreshMoreImpl,
    OnItemClickListener {

    private var researchController: ResearchDetailController? = null
    private var refreshMoreController: RefreshMoreController<ResearchDetailMode>? = null

    override fun statusBarView(): View? {
        return findViewById<TitleLayout>(R.id.title_layout)
    }

    override fun initView() {
        setContentLayout(R.layout.activity_research_detail_list)
        findViewById<TitleLayout>(R.id.title_layout).setActivity(this)
        researchController = ResearchDetailController(this, this)

        setErrorLayout(R.layout.layout_error)
        setResetView(findViewById<TextView>(R.id.reload))


        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        researchController = ResearchDetailController(this, this)

        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            DiverItemDecoration(
                this,
                R.color.transparent,
                0f,
                R.color.gray_50,
                0.5f,
                LinearLayout.VERTICAL
            )
        )

        // This activity is passed as the RefreshMoreImpl that receives page requests.
        refreshMoreController = RefreshMoreController(
            findViewById<SmartRefreshLayout>(R.id.pullto),
            findViewById<RecyclerView>(R.id.recyclerView),
            ResearchDetailAdapter(),
            this
        )
        refreshMoreController?.setEmtryView(findViewById<FrameLayout>(R.id.empty), R.layout.layout_emtry)

        // Item taps are routed to onItemClick below.
        refreshMoreController?.adapter?.setOnItemClickListener(this)

        reLoadData()
    }


    /**
     * Paging restarts at page 0 with 10 items per page.
     */
    override fun reLoadData() {
        super.reLoadData()
        refreshMoreController?.initPage(0, 10)
    }

    override fun getData(page: Int, pageSize: Int) {
        // loadSuc runs before each request is sent, not after the reply.
        loadSuc()
        // The research id is read from the launching intent on every page request.
        researchController?.getResearchList(PageUtils.getId(intent), page, pageSize)
    }

    override fun onResearchSuc(data: MutableList<ResearchDetailMode>) {
        refreshMoreController?.setData(data)
    }

    override fun onResearchError() {
        // A missing adapter or data list counts as 0 items. A failed load-more with items already
        // shown leaves the list in place instead of showing the error.
        if ((refreshMoreController?.adapter?.data?.size ?: 0) <= 0)
            showError()
    }


    override fun onItemClick(adapter: BaseRecyclerAdapter<*>, view: View, position: Int) {
        // A null item, or one that is not a ResearchDetailMode, is ignored.
        adapter.getItem(position)?.apply {
            if (this is ResearchDetailMode) {
                if (type == Config.RESEARCH_TYPE_VIDEO) {//视频
                    PageUtils.openVideoPlayAct(this@ResearchDetailListAct, url)
                } else if (type == Config.RESEARCH_TYPE_URL) {//外链
                    PageUtils.openWeb(this@ResearchDetailListAct, name, url, null)
                } else {
                    // Any type other than video or external link opens the preview screen.
                    PageUtils.openPreviewAct(this@ResearchDetailListAct, url)
                }
                // The detail request is sent after the item's screen is opened, whatever its type.
                researchController?.getDetailById(id)
            }
        }
    }

}
