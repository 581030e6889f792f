/*
 * Shows a run of daily sign-in rewards and lets the user claim today's reward after going through
 * a dialog and a reward step. initView wires the views, creates the SignDialog and SignController
 * and loads the sign info. getSignInfoSuc turns the returned gold list into one status per day for
 * SignView. Claiming takes a fixed chain. A tap calls onSignClicked, which remembers the day's
 * view and opens the dialog. The dialog calls onSignLookBack, which starts RewardController.
 * onRewardSuc then signs in with the remembered view, and signInSuc marks it and raises the shown
 * number.
 */
package com.braravel.videodispose.ui.activity.sign

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.dialog.SignDialog
import com.braravel.videodispose.interfaces.SignClickedListener
import com.braravel.videodispose.interfaces.SignLookListener
import com.braravel.videodispose.mvp.controller.RewardController
import com.braravel.videodispose.mvp.controller.SignController
import com.braravel.videodispose.mvp.impl.RewardImpl
import com.braravel.videodispose.mvp.impl.SignImpl
import com.braravel.videodispose.mvp.model.SignInfoBean
import com.braravel.videodispose.mvp.model.SignStatusBean
import com.braravel.videodispose.ui.activity.AppBaseAct
import com.braravel.videodispose.ui.activity.share.ShareAct
import com.braravel.videodispose.ui.activity.user.OpenMemberAct
import com.braravel.videodispose.view.SignView
import com.braravel.videodispose.view.TitleLayout

class SignAct : AppBaseAct(), SignImpl, SignClickedListener, SignLookListener, RewardImpl,
    View.OnClickListener {
    private var signDialog: SignDialog? = null
    private var signController: SignController? = null
    /**
     * This holds the day view from the latest tap until the reward finishes, so onRewardSuc knows
     * which day to sign.
     */
    private var itemView: View? = null
    override fun statusBarView(): View {
        return findViewById<TitleLayout>(R.id.title_layout)
    }

    override fun initView() {
        setContentLayout(R.layout.activity_sign)
        findViewById<TitleLayout>(R.id.title_layout).setActivity(this)
        findViewById<View>(R.id.member_btn).setOnClick(this)
        findViewById<View>(R.id.invitation).setOnClick(this)
        findViewById<SignView>(R.id.sign_view).listener = this
        // The activity is both dialog listener and context, so the dialog's follow-up lands in
        // onSignLookBack.
        signDialog = SignDialog(this, this)
        signController = SignController(this, this)
        reLoadData()
        // These set which layouts and retry view the base activity uses for its error and
        // preloading states.
        setErrorLayout(R.layout.layout_error)
        setPreloadingLayout(R.layout.layout_prload)
        setResetView(findViewById<View>(R.id.reload))
    }


    override fun reLoadData() {
        super.reLoadData()
        showPreLoading()
        signController?.getSignInfo()

    }

    override fun onSignClicked(view: View) {
        itemView = view
        signDialog?.show()
    }

    override fun onSignLookBack() {
        RewardController.show(this, this)
    }

    override fun onRewardSuc() {
        // If no day was tapped, itemView is null and no sign-in request is sent.
        itemView?.let { signController?.signIn(it) }

    }

    override fun getSignInfoSuc(data: SignInfoBean) {
        loadSuc()

        findViewById<TextView>(R.id.number).text = data.num.toString()
        // This clamps the count to the last index so one day stays current. For example, with a
        // 7-entry list and signInCount 7, the count becomes 6. With an empty list the loop below
        // adds nothing.
        if (data.signInCount >= data.signinGoldList.size) {
            data.signInCount = data.signinGoldList.size - 1
        }


        // Days before signInCount are signEd, and the day at signInCount is signIng or signNext
        // depending on isTodayIsSignIn. Later days are signNext, and day numbers start at 1. For
        // example, with 7 entries, a count of 2 and no sign-in today, days 1–2 are signed, day 3
        // is signIng and days 4–7 are signNext.
        val dataList: MutableList<SignStatusBean> = ArrayList()
        for (i in data.signinGoldList.indices) {
            if (i < data.signInCount) {
                dataList.add(
                    SignStatusBean(
                        data.signinGoldList[i],
                        SignView.signEd, i + 1
                    )
                )
                continue
            }
            if (i == data.signInCount) {
                dataList.add(
                    SignStatusBean(
                        data.signinGoldList[i],
                        if (data.isTodayIsSignIn) SignView.signNext else SignView.signIng, i + 1
                    )
                )
                continue
            }

                dataList.add(
                    SignStatusBean(
                        data.signinGoldList[i],
                        SignView.signNext, i + 1
                    )
                )

        }
        findViewById<SignView>(R.id.sign_view).setData(dataList)

    }

    override fun getSignInfoError() {
        showError()
    }

    override fun signInSuc(view: View) {
        findViewById<SignView>(R.id.sign_view).changeNotClicked(view)
        // The counter is raised by parsing the text it shows. If that text is not an integer, the
        // exception is swallowed and the number stays as it was.
        try {
            findViewById<TextView>(R.id.number).text =
                (findViewById<TextView>(R.id.number).text.toString()
                    .toInt() + 1).toString()
        } catch (e: Exception) {
        }
    }

    override fun onClick(view: View) {
        val id = view.id
        if (id == findViewById<View>(R.id.member_btn).id) {
            startActivity(Intent(this, OpenMemberAct::class.java))
        } else if (id == findViewById<View>(R.id.invitation).id) {
            startActivity(Intent(this, ShareAct::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The sign view is released after the base teardown.
        findViewById<SignView>(R.id.sign_view).onDestory()
    }
}
