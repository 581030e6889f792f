/*
 * Shows an app-update prompt built from a VersionMode. show fills in the description, or a default
 * text when it is empty. It sets cancelability from mandatoryUpgrade and remembers downloadUrl in
 * str. Pressing sure hands that URL to listener and switches the dialog from its button row to a
 * progress bar. The progress is then updated through setProgress.
 */
package com.braravel.videodispose.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import com.braravel.baselib.ui.dialog.BaseDialog
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.interfaces.LinkUrlListener
import com.braravel.videodispose.mvp.model.VersionMode

import kotlinx.android.synthetic.main.dialog_up_load.*

import java.text.DecimalFormat

class DownApkDialog(context: Context) : BaseDialog(context), View.OnClickListener {
    var listener: LinkUrlListener? = null
    var str: String = ""
    fun show(bean: VersionMode) {
        super.show()
        if (TextUtils.isEmpty( bean.upgradeDesc)){
            hint.text = "版本更新哦！！"
        }else{
            hint.text = bean.upgradeDesc
        }

        // Only the value 1 forces the upgrade: the dialog cannot be cancelled and the cancel
        // button is removed.
        if (bean.mandatoryUpgrade == 1){
            setCancelable(false)//表示不可取消
            setCanceledOnTouchOutside(false)//表示点击框外也无法取消
            cancel.visibility = View.GONE
        }else{
            setCancelable(true)//表示可以取消
            setCanceledOnTouchOutside(true)//表示点击框外可以取消
            cancel.visibility = View.VISIBLE
        }
        // Kept for the sure click, which passes it to listener.linkSuc.
        str = bean.downloadUrl
    }



    /**
     * number is a fraction of 1. For example, 0.4567 sets the bar to 45, because toInt truncates
     * 45.67, and the label to "45.67%".
     */
    fun setProgress(number: Float) {
        val df = DecimalFormat("0.00")//格式化小数

        bottom?.visibility = View.GONE
        progress_layout?.visibility = View.VISIBLE
        progress.progress = (number * 100).toInt()
        progress_tv.text = df.format(number * 100) + "%"
    }

    override fun LayoutRes(): Int {
        return R.layout.dialog_up_load
    }

    override fun initView() {
        setOnClick(cancel, this)
        setOnClick(sure, this)
    }

    override fun proportion(): Double {
        return 0.85
    }


    override fun Gravity(): Int {
        return Gravity.CENTER
    }

    override fun onClick(v: View) {
        when (v.id) {
            cancel.id->{
                dismiss()
            }
            sure.id -> {
                listener?.linkSuc(str)
                // Calling with 0 hides the buttons at once and shows "0.00%" until real progress
                // arrives.
                setProgress(0f)
            }
        }
    }
}
