/*
 * Centered, non-cancelable reward offer at 80% width. Either button closes it, and only
 * look_reward first hands the activity and the RewardImpl to RewardController.show.
 */
package com.braravel.videodispose.dialog

import android.app.Activity
import android.view.Gravity
import android.view.View

import com.braravel.baselib.ui.dialog.BaseDialog
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.mvp.controller.RewardController
import com.braravel.videodispose.mvp.impl.RewardImpl
import kotlinx.android.synthetic.main.dialog_reward.*

class RewardDialog constructor(
    var activity: Activity,
    val listener: RewardImpl
) : BaseDialog(activity), View.OnClickListener {
    override fun LayoutRes(): Int = R.layout.dialog_reward


    override fun initView() {
        // Back press and outside taps are blocked, so the two buttons are the only way out.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        cancel.setOnClick(this)
        look_reward.setOnClick(this)
    }

    override fun proportion(): Double {
        return 0.8
    }

    override fun Gravity(): Int {
        return Gravity.CENTER
    }

    override fun onClick(view: View) {
        when (view.id) {
            look_reward.id -> {
                RewardController.show(activity, listener)
            }
        }
        // Runs after every click, including cancel, which has no branch of its own.
        dismiss()
    }
}
