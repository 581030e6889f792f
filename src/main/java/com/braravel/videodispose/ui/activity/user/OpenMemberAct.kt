/*
 * Membership purchase screen: it loads price plans through MemberController into a one-column list
 * and opens a pay-way dialog when a plan's open button is tapped. The chosen way is passed back to
 * the controller to start payment. This activity is the controller's callback
 * (getPricesSuc/getPricesError), the dialog's PayWayListener and the adapter's child click
 * listener. The dialog and controller are built in initView before reLoadData runs, because every
 * later call reaches them through safe calls and would quietly do nothing if they were null.
 * onDestroy clears the stored pay number.
 */
package com.braravel.videodispose.ui.activity.user

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.braravel.baselib.adapter.BaseRecyclerAdapter
import com.braravel.baselib.mvp.impl.OnChildItemClickListener
import com.braravel.baselib.utils.DiverItemDecoration
import com.braravel.baselib.utils.GlideUtils
import com.braravel.baselib.utils.NestScrollGridLayoutManager
import com.braravel.videodispose.R
import com.braravel.videodispose.adapter.OpenMemberAdapter
import com.braravel.videodispose.db.UserUtils
import com.braravel.videodispose.dialog.PayWayDialog
import com.braravel.videodispose.interfaces.PayWayListener
import com.braravel.videodispose.mvp.controller.MemberController
import com.braravel.videodispose.mvp.impl.MemberImpl
import com.braravel.videodispose.mvp.model.PayPriceBean
import com.braravel.videodispose.ui.activity.AppBaseAct
import com.braravel.videodispose.util.InfoUtil
import com.braravel.videodispose.util.TransformUtils
import com.braravel.videodispose.util.UmengEvent
import kotlinx.android.synthetic.main.activity_open_member.*

class OpenMemberAct : AppBaseAct(), MemberImpl, OnChildItemClickListener, PayWayListener {

    var position = -1
    var adapter: OpenMemberAdapter? = null
    // Nullable and assigned only in initView, so it stays null until the content view is set up.
    var memberController: MemberController? = null
    var dialog: PayWayDialog? = null

    override fun statusBarView(): View = title_layout

    override fun initView() {
        setContentLayout(R.layout.activity_open_member)
        title_layout.setActivity(this)
        dialog = PayWayDialog(this, this)
        memberController = MemberController(this, this)
        // A span count of 1 lays the plans out as a single vertical column.
        recyclerView.layoutManager = NestScrollGridLayoutManager(this, 1, false)
        // Both colours are transparent, so this decoration adds spacing between plans without
        // drawing anything visible.
        recyclerView.addItemDecoration(DiverItemDecoration(
                this,
                R.color.transparent,
                0f,
                R.color.transparent,
                10f,
                LinearLayoutManager.VERTICAL
        ))
        // Registering R.id.open as a child click view sends taps on each plan's open button to
        // onItemChildClick on this activity.
        adapter = OpenMemberAdapter().apply { addChildClickViewIds(this@OpenMemberAct, R.id.open) }
        recyclerView.adapter = adapter
        UmengEvent.onEvent(this@OpenMemberAct, "pay")

        // The error, preloading and reset views are registered before the first reLoadData so that
        // the first load can already switch between them.
        setErrorLayout(R.layout.layout_error)
        setPreloadingLayout(R.layout.layout_prload)
        setResetView(reload)
        reLoadData()
    }


    override fun reLoadData() {
        super.reLoadData()
        // Runs on first show and again whenever the reset view triggers a reload. Results arrive
        // in getPricesSuc or getPricesError.
        memberController?.getPrices()
    }


    override fun onItemChildClick(adapter: BaseRecyclerAdapter<*>, view: View, position: Int) {
        // getItem is star-projected, so the is check narrows the item to PayPriceBean, and the id
        // check ignores any other child view.
        val bean = adapter.getItem(position)
        if (bean is PayPriceBean && view.id == R.id.open) {
            dialog?.show(bean)
        }
    }


    override fun onResume() {
        super.onResume()
        // Payment status is queried again on every resume, not only once in initView.
        memberController?.getPayStatus()
        val user = UserUtils.getUserUtils(this@OpenMemberAct).user
        GlideUtils.show(this@OpenMemberAct, user.headimgurl, user_img, GlideUtils.getOption(R.mipmap.icon_user_defind,
                R.mipmap.icon_user_defind))
        user_name.text = user.nickname
        // A lifelong member always reads as lifelong. Otherwise vipTime is compared with the
        // current time in milliseconds, and a null vipTime counts as 0, which is always in the
        // past. For example, vipTime of now plus one day shows that expiry date, while null or 0
        // shows the ordinary-user text.
        hint.text = "会员有效期:${if (user.isLifelong) {
            "终身会员"
        } else {
            if (System.currentTimeMillis() < (user.vipTime ?: 0)) TransformUtils.stampToDate((user.vipTime
                    ?: 0)) else "普通用户"
        }}"
    }


    override fun onDestroy() {
        super.onDestroy()
        InfoUtil.clearPayNo(this@OpenMemberAct)
    }

    override fun onPayWay(activity: Activity, type: Int, bean: PayPriceBean?) {
        // When bean is null, startPay gets null for the name, money and id.
        memberController?.startPay(activity, type, bean?.name, bean?.money, bean?.id)
    }

    override fun getPricesSuc(data: List<PayPriceBean>) {
        // loadSuc leaves the preloading state before the list is filled with the new plans.
        loadSuc()
        adapter?.setNewData(data)
    }

    override fun getPricesError() {
        // The error layout shown here contains the reload view registered in initView, which leads
        // back to reLoadData.
        showError()
    }


}
