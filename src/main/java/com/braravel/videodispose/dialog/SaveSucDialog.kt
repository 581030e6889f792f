/*
 * Centered, non-cancelable hint dialog at 70% width whose message and confirm label can be set
 * through setHint. Each button dismisses it, then cancel calls onCancel and sure calls
 * onHintActionBack on the optional HintListener.
 */
package com.braravel.videodispose.dialog

import android.content.Context
import android.view.Gravity
import android.view.View

import com.braravel.baselib.ui.dialog.BaseDialog
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.dialog.hint.HintListener
import kotlinx.android.synthetic.main.dialog_save_hint.*

class SaveSucDialog constructor(
    context: Context,
    var listener: HintListener?
) : BaseDialog(context),View.OnClickListener{

    override fun LayoutRes(): Int = R.layout.dialog_save_hint

    fun setHint(string:String,sucStr:String){
        // The safe calls skip a view that the synthetic lookup returns as null, leaving that text
        // unchanged.
        hint?.let {
            it.text = string
        }
        sure?.let {
            it.text = sucStr
        }
    }

    override fun initView() {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        cancel.setOnClick(this)
        sure.setOnClick(this)
    }

    override fun proportion(): Double {
        return 0.7
    }

    override fun Gravity(): Int {
        return Gravity.CENTER
    }

    override fun onClick(view: View) {
        // Dismiss comes before the callback, so the listener runs with the dialog already closing;
        // with a null listener both buttons only close it.
        dismiss()
        when(view.id){
           cancel.id->{
               listener?.let {
                   it.onCancel()
               }
           }
            sure.id -> listener?.let {
                it.onHintActionBack()
            }
        }
    }
}
