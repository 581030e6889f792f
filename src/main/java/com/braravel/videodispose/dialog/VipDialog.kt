/*
 * Centered, non-cancelable membership prompt at 90% width. Any click dismisses it. dialogSubmit
 * opens OpenMemberAct, while dialogCancel offers a RewardDialog only when
 * InfoUtil.getFreeAdvertising is true, the SHOW_REWARD build flag is on and a RewardImpl was
 * supplied.
 */
package com.braravel.videodispose.dialog

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View

import com.braravel.baselib.ui.dialog.BaseDialog
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.BuildConfig
import com.braravel.videodispose.R
import com.braravel.videodispose.mvp.impl.RewardImpl
import com.braravel.videodispose.ui.activity.user.OpenMemberAct
import com.braravel.videodispose.util.InfoUtil
import kotlinx.android.synthetic.main.dialog_save_vip.*

class VipDialog(
    val activity: Activity,
    val listener: RewardImpl? = null
) : BaseDialog(activity), View.OnClickListener{

    override fun LayoutRes(): Int = R.layout.dialog_save_vip
    // Created on the first qualifying cancel and reused after that, so it lives as long as this
    // dialog instance.
    private var rewardDialog:RewardDialog?=null

    override fun initView() {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        dialogCancel.setOnClick(this)
        dialogSubmit.setOnClick(this)
    }

    override fun proportion(): Double {
        return 0.9
    }

    override fun Gravity(): Int {
        return Gravity.CENTER
    }

    override fun onClick(view: View) {
        dismiss()
        when(view.id){
            dialogCancel.id->{
                if(InfoUtil.getFreeAdvertising(context) && BuildConfig.SHOW_REWARD) {
                    // With a null listener the reward dialog is never created and the safe call
                    // shows nothing, so cancel only closes.
                    if(rewardDialog==null && listener!=null) rewardDialog = RewardDialog(activity, listener)
                    rewardDialog?.show()
                }
            }
            dialogSubmit.id->{
               context.startActivity(Intent(context,OpenMemberAct::class.java))
            }
        }
    }
}
