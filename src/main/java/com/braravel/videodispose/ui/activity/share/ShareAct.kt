/*
 * Shows the user's sharing progress, share count, earnings and a rotating list of withdrawal
 * notices, and opens the share and withdraw dialogs. initView builds the dialogs and the
 * ShareController, then calls reLoadData, which shows the preloading state and asks the controller
 * for the share info. The controller answers through getShareInInfoSuc or getShareInInfoError.
 * Taps on the progress view come back through onShareProgress, go to the controller's
 * drawShearNum, and its success callback drawShearNumSuc updates the tapped view.
 */
package com.braravel.videodispose.ui.activity.share

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper
import com.braravel.baselib.utils.ToastUtils
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.db.UserUtils
import com.braravel.videodispose.dialog.ShareDialog
import com.braravel.videodispose.dialog.WithDrawDialog
import com.braravel.videodispose.interfaces.ShareProgressClickedListener
import com.braravel.videodispose.mvp.controller.ShareController
import com.braravel.videodispose.mvp.impl.ShareImpl
import com.braravel.videodispose.mvp.model.ShareModle
import com.braravel.videodispose.ui.activity.AppBaseAct
import com.braravel.videodispose.view.ShareProgressView
import com.braravel.videodispose.view.TitleLayout

class ShareAct : AppBaseAct(), ShareProgressClickedListener, ShareImpl, View.OnClickListener {
    /****正在赚取的进度**/
    private var textView: TextView? = null
    private var number = 0
    private var shareDialog: ShareDialog? = null
    private var withDrawDialog: WithDrawDialog? = null
    private var shareController: ShareController? = null
    override fun initView() {
        setContentLayout(R.layout.activity_share)
        // Registering the activity here is what routes taps on progress items to onShareProgress
        // below.
        findViewById<ShareProgressView>(R.id.share_progress).listener = this
        shareDialog = ShareDialog(this)
        withDrawDialog = WithDrawDialog(this)
        shareController = ShareController(this, this)
        findViewById<View>(R.id.share).setOnClick(this)
        findViewById<View>(R.id.withdraw).setOnClick(this)
        findViewById<View>(R.id.receive).setOnClick(this)
        // This comes last because reLoadData uses shareController through a safe call, so before
        // it is assigned the request would be silently skipped.
        reLoadData()
    }

    override fun statusBarView(): View {
        return findViewById<TitleLayout>(R.id.title_layout)
    }

    override fun onClick(view: View) {
        val id = view.id
        // Comparing against findViewById(...).id amounts to comparing with the resource id itself.
        if (id == findViewById<View>(R.id.share).id) {
            val user = UserUtils.getUserUtils(this).user
            // The link is passed to the dialog only for a logged-in user with a non-empty
            // shearUrl; any other case opens the dialog without one.
            if (user.isLogin && !TextUtils.isEmpty(user.shearUrl)) {
                shareDialog?.show(user.shearUrl)
            } else {
                shareDialog?.show()
            }
        } else if (id == findViewById<View>(R.id.withdraw).id) {
            withDrawDialog?.show()
        } else if (id == findViewById<View>(R.id.receive).id) {
            ToastUtils.show(this, "领取")
        }
    }

    override fun reLoadData() {
        super.reLoadData()
        showPreLoading()
        shareController?.getShareInInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The progress view is released after the base teardown.
        findViewById<ShareProgressView>(R.id.share_progress).onDestory()
    }

    override fun onShareProgress(view: TextView, number: Int) {
        // The controller reports success through drawShearNumSuc with the same TextView, so the
        // view that was tapped is the one that gets its state changed.
        shareController?.drawShearNum(view, number)
    }

    override fun initShareProgress(view: TextView, number: Int) {
        textView = view
        this.number = number
    }

    override fun getShareInInfoSuc(data: ShareModle) {
        loadSuc()
        findViewById<ShareProgressView>(R.id.share_progress).setData(data)
        findViewById<TextView>(R.id.now_count).text = data.shearNum.toString()

        findViewById<TextView>(R.id.money).text = data.shearMoney.toString()
        // With no withdrawal entries the flipper is hidden and the method returns early, so
        // nothing is inflated or started.
        if (data.userShearDrawList.isEmpty()) {
            findViewById<ViewFlipper>(R.id.view_flipper).visibility = View.GONE
            return
        }
        findViewById<ViewFlipper>(R.id.view_flipper).visibility = View.VISIBLE

        val userShearDrawList = data.userShearDrawList
        for (i in userShearDrawList.indices) {
            // Each entry gets its own inflated row, holding one text line.
            val inflate = LayoutInflater.from(this).inflate(R.layout.item_view_flipper, null)
            val tvShow = inflate.findViewById<TextView>(R.id.title)
            tvShow.text = data.userShearDrawList[i]
            findViewById<ViewFlipper>(R.id.view_flipper).addView(inflate)
        }
        findViewById<ViewFlipper>(R.id.view_flipper).startFlipping()

    }

    override fun getShareInInfoError() {
        showError()
    }

    override fun drawShearNumSuc(view: TextView) {
        findViewById<ShareProgressView>(R.id.share_progress).setChangeViewStatus(view)
    }
}
