/*
 * A confirm/cancel dialog built on BaseDialog: it inflates dialog_hint and exposes its hint,
 * cancel and sure TextViews so callers can restyle them. Both buttons are routed to the dialog's
 * own onClick. Pressing sure calls the listener's onHintActionBack and then dismisses; pressing
 * cancel only dismisses.
 */
package com.braravel.videodispose.dialog.hint

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.braravel.baselib.ui.dialog.BaseDialog
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R

class  HintDialog(context: Context, var  listener: HintListener?): BaseDialog(context),View.OnClickListener{
    override fun LayoutRes(): Int = R.layout.dialog_hint

    fun getHintView(): TextView = findViewById(R.id.hint)

    /**
     * The setters use safe calls, so they do nothing if the layout lacks the view; the getters
     * return it directly.
     */
    fun setHint(text:String) {
        findViewById<TextView>(R.id.hint)?.setText(text)
    }

    fun getCancelTv():TextView  = findViewById( R.id.cancel)

    fun getSureTv():TextView = findViewById( R.id.sure)


    /**
     * Each setter looks the button up again for every property and applies its text, colour and
     * background resource together.
     */
    fun setCancelMessage(text:String,textColor:Int,backgroundRes:Int){
        findViewById<TextView>(R.id.cancel)?.text = text
        findViewById<TextView>(R.id.cancel)?.setTextColor(textColor)
        findViewById<TextView>(R.id.cancel)?.setBackgroundResource(backgroundRes)

    }

    fun setSureMessage(text:String,textColor:Int,backgroundRes:Int){
        findViewById<TextView>(R.id.sure)?.text = text
        findViewById<TextView>(R.id.sure)?.setTextColor(textColor)
        findViewById<TextView>(R.id.sure)?.setBackgroundResource(backgroundRes)
    }

    /**
     * Only this method wires up click handling, so the setters change how the buttons look and
     * never what they do.
     */
    override fun initView() {
        findViewById<TextView>(R.id.cancel).setOnClick(this)
        findViewById<TextView>(R.id.sure).setOnClick(this)
    }

    override fun proportion(): Double = 0.7

    override fun Gravity(): Int = Gravity.CENTER

    /**
     * Both buttons end in dismiss(). Only a view whose id matches sure reaches the listener, and a
     * null listener skips that step.
     */
    override fun onClick(view: View) {
        if (view.id == findViewById<TextView>(R.id.sure).id){
            listener?.onHintActionBack()
        }

        dismiss()
    }
}
