/*
 * Bottom-anchored, full-width payment picker. show(bean) stores the price bean, re-enables both
 * buttons and hides each pay button whose app is not detected on the device. A click then disables
 * the buttons, dismisses the dialog and passes the activity, a way code and the stored bean to
 * PayWayListener. The way code is 1 for wechat_pay and 2 for ali_pay. If neither app is detected,
 * the dialog closes itself and shows a toast instead.
 */
package com.braravel.videodispose.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View

import com.braravel.baselib.ui.dialog.BaseDialog
import com.braravel.baselib.utils.ToastUtils
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.interfaces.PayWayListener
import com.braravel.videodispose.mvp.model.PayPriceBean
import kotlinx.android.synthetic.main.dialog_secelt_pay_way.*

/**
 * Describe : 支付选择 Dialog
 */
class PayWayDialog(val context: Activity, val listener: PayWayListener) : BaseDialog(context),
    View.OnClickListener {
    // Null until the first show(bean), so a click can only reach the listener with a bean after
    // that call.
    var bean: PayPriceBean? = null


    override fun LayoutRes(): Int = R.layout.dialog_secelt_pay_way

    override fun proportion(): Double = 1.0

    override fun Gravity(): Int=Gravity.BOTTOM

    fun show(bean:PayPriceBean) {
        super.show()
        this.bean = bean
        // Each click disables both buttons, so they have to be re-enabled on every show or a
        // reopened dialog would ignore taps.
        setEnable(true)
        wechat_pay.visibility = if (isWeixinAvilible(context)) View.VISIBLE else View.GONE
        ali_pay.visibility=if (isAliPayInstalled(context)) View.VISIBLE else View.GONE
        // The spacer only belongs between two visible buttons, so it is hidden as soon as either
        // button is hidden.
        if (wechat_pay.visibility==View.GONE || ali_pay.visibility==View.GONE){
            space.visibility=View.GONE
        }
        if (wechat_pay.visibility==View.GONE && ali_pay.visibility==View.GONE){
            dismiss()
            ToastUtils.show(context,"未安装支付应用")
        }
    }

    private fun isAliPayInstalled(context: Context): Boolean {
        // Detects the app by whether any activity resolves a view intent for this URI scheme, not
        // by its package name.
        val uri =   Uri.parse("alipays://platformapi/startApp")
        val intent =  Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(context.packageManager)
        return componentName != null
    }
    private fun isWeixinAvilible(context: Context): Boolean {
        val packageManager = context.packageManager    // 获取packagemanager
        // Scans every installed package for this exact name and returns on the first match.
        val pinfo = packageManager.getInstalledPackages(0)
        for (i in pinfo.indices) {
            val pn = pinfo[i].packageName
            if (pn == "com.tencent.mm") {
                return true
            }
        }
        return false
    }

    override fun initView() {
        wechat_pay.setOnClick(this)
        ali_pay.setOnClick(this)
    }

    private fun setEnable(status: Boolean) {
        wechat_pay.isEnabled = status
        ali_pay.isEnabled = status
    }

    override fun onClick(view: View) {
        when (view.id) {
            wechat_pay.id -> {
                // Disabling first keeps a quick second tap from reaching the listener again while
                // the dialog closes.
                setEnable(false)
                dismiss()
                listener.onPayWay(context,1,bean)
            }
            ali_pay.id ->{
                setEnable(false)
                dismiss()
                listener.onPayWay(context,2,bean)
            }
        }
    }
}
