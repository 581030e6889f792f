/*
 * Shows a paged list of research items with pull-to-refresh and load-more, gates VIP entries and
 * updates view counts in place. initView wires a RefreshMoreController around the RecyclerView and
 * ResearchAdapter, with this fragment as its RefreshMoreImpl. It also creates a ResearchController
 * with this fragment as its ResearchImpl. Page requests arrive in getData, go to
 * ResearchController, and come back through onResearchSuc or onResearchError. Taps are checked
 * against the logged-in user's VIP state, and EventBus events of type 3 raise the browse count
 * shown for each item.
 */
package com.braravel.videodispose.ui.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.braravel.baselib.adapter.BaseRecyclerAdapter
import com.braravel.baselib.mvp.controller.RefreshMoreController
import com.braravel.baselib.mvp.impl.OnItemClickListener
import com.braravel.baselib.mvp.impl.RefreshMoreImpl
import com.braravel.baselib.utils.DiverItemDecoration
import com.braravel.videodispose.R
import com.braravel.videodispose.adapter.ResearchAdapter
import com.braravel.videodispose.db.UserUtils
import com.braravel.videodispose.dialog.VipDialog
import com.braravel.videodispose.mvp.controller.ResearchController
import com.braravel.videodispose.mvp.impl.ResearchImpl
import com.braravel.videodispose.mvp.model.ResearchMode
import com.braravel.videodispose.mvp.model.TypeEventMode
import com.braravel.videodispose.util.PageUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ResearchFragment : AppBaseFragment(), RefreshMoreImpl, ResearchImpl, OnItemClickListener {


    /**
     * Owns paging and the adapter; its adapter data is what onResearchError, onItemClick and
     * onMessageEvent read. Like the two fields below, it is null until initView, and the ?. calls
     * do nothing before then.
     */
    private var refreshMoreController: RefreshMoreController<ResearchMode>? = null
    private var researchController: ResearchController? = null
    private var vipDialog: VipDialog? = null

    /**
     * Returning true asks the base class to register this fragment with EventBus, which
     * onMessageEvent needs.
     */
    override fun registerEventBus(): Boolean = true

    override fun initView() {
        setContentLayout(R.layout.fragment_research)
        setErrorLayout(R.layout.layout_error)
        // view!!, activity!! and context!! throw if the fragment has no view or is detached, so
        // initView must run while it is attached and its view exists.
        setResetView(view!!.findViewById<TextView>(R.id.reload))
        setStatusBarMode(view!!.findViewById<TextView>(R.id.titleTv), true)
        vipDialog = VipDialog(activity!!)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        researchController = ResearchController(context!!, this)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(DiverItemDecoration(context!!, R.color.transparent, 0f,
                R.color.gray_50, 0.5f, RecyclerView.VERTICAL))
        // Passing this as the last argument makes the fragment the RefreshMoreImpl whose getData
        // is used for page requests.
        refreshMoreController = RefreshMoreController(view!!.findViewById<SmartRefreshLayout>(R.id.pullto),
                view!!.findViewById<RecyclerView>(R.id.recyclerView), ResearchAdapter(), this)
        refreshMoreController?.setEmtryView(view!!.findViewById<FrameLayout>(R.id.empty), R.layout.layout_emtry)
        // Routes row taps to onItemClick below.
        refreshMoreController?.adapter?.onItemClickListener = this
        // Starts the first load directly from setup.
        reLoadData()
    }

    /**
     * Overrides the base reload; it calls loadSuc first, then restarts paging at page 0 with 10
     * items per page.
     */
    override fun reLoadData() {
        super.reLoadData()
        loadSuc()
        refreshMoreController?.initPage(0, 10)
    }

    /**
     * RefreshMoreImpl callback; page and pageSize reach ResearchController unchanged.
     */
    override fun getData(page: Int, pageSize: Int) {
        researchController?.getResearchList(page, pageSize)
    }

    override fun onResearchSuc(data: List<ResearchMode>) {
        loadSuc()
        refreshMoreController?.setData(data)
    }

    override fun onResearchError() {
        // The error layout replaces the list only when nothing is loaded yet; with 20 items
        // already shown, a failed next page leaves them in place. A null adapter or null data
        // counts as 0.
        val size: Int = refreshMoreController?.adapter?.data?.size ?: 0
        if (size <= 0) {
            showError()
        }
    }

    override fun onItemChildClick(adapter: BaseRecyclerAdapter<*>, view: View, position: Int) {
        // Both implemented interfaces declare this method, so Kotlin requires an explicit choice;
        // this one uses RefreshMoreImpl's version.
        super<RefreshMoreImpl>.onItemChildClick(adapter, view, position)
    }

    override fun onItemClick(adapter: BaseRecyclerAdapter<*>, view: View, position: Int) {
        // Taps on items that are not ResearchMode, and taps by users who are not logged in, get no
        // response.
        adapter.getItem(position)?.let { data ->
            if (data is ResearchMode) {
                if (UserUtils.getUserUtils(context).isLogin(context)) {
                    val user = UserUtils.getUserUtils(context).user
                    // A vip == 1 item needs a lifelong user or a vipTime not yet passed. For
                    // example, isLifelong false with vipTime an hour ago shows the VIP dialog
                    // instead of opening details. Items that are not VIP open regardless.
                    if (data.vip == 1 && !user.isLifelong && user.vipTime < System.currentTimeMillis()) {
                        vipDialog?.show()
                    } else {
                        PageUtils.openResearchDetailAct(context, data.id)
                    }
                }
            }
        }
    }

    /**
     * Delivered on the main thread, which the direct TextView update below requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(mode: TypeEventMode) {
        // Only type 3 is handled. The loop raises browse on every ResearchMode in the adapter, not
        // on one chosen item.
        if (mode.type == 3) {
            (0 until (refreshMoreController?.adapter?.data?.size
                    ?: 0)).forEach continuing@{ position ->
                val data = refreshMoreController?.adapter?.getItem(position)
                // return@continuing moves on to the next position, like continue.
                if (data !is ResearchMode) return@continuing
                // A null browse counts as 0, so it becomes 1.
                val newBrowse = (data.browse ?: 0) + 1
                // Writes the new count into the model so a later rebind shows it too.
                refreshMoreController?.adapter?.data?.get(position)?.browse = newBrowse
                // Also updates the browse TextView of the bound row; when getViewByPostion gives
                // null, only the model changes.
                refreshMoreController?.adapter?.getViewByPostion<TextView>(view!!.findViewById<RecyclerView>(R.id.recyclerView),
                        position, R.id.browse)?.text = "${newBrowse}人浏览"
            }
        }

    }
}
