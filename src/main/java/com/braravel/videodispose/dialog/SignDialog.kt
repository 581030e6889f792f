/*
 * Centered dialog at 80% width with close and look buttons. Every click dismisses it, and only
 * look then calls onSignLookBack on the SignLookListener.
 */
package com.braravel.videodispose.dialog

import android.content.Context
import android.view.Gravity
import android.view.View

import com.braravel.baselib.ui.dialog.BaseDialog
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.interfaces.SignLookListener
import kotlinx.android.synthetic.main.dialog_sign.*

class SignDialog constructor(
    context: Context,
    var listener: SignLookListener
) : BaseDialog(context),View.OnClickListener{

    override fun LayoutRes(): Int = R.layout.dialog_sign

    override fun initView() {
        close.setOnClick(this)
        look.setOnClick(this)
    }

    override fun proportion(): Double {
       return 0.8
    }

    override fun Gravity(): Int {
        return Gravity.CENTER
    }

    override fun onClick(view: View) {
        // Dismiss runs before the callback, so the listener sees the dialog already closing.
        dismiss()
        // close has no branch of its own, so it only closes the dialog.
        when(view.id){
            look.id->{
                listener.onSignLookBack()
            }
        }
    }
}
