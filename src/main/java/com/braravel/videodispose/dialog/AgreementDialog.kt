/*
 * Shows the user-agreement and privacy notice as a centered dialog. initView turns the two
 * bracketed titles inside content into clickable spans that open the matching web pages through
 * PageUtils. Both buttons dismiss the dialog first. Accepting stores the current version code
 * through InfoUtil and starts a LaunchController. Closing calls closeAllAct on ActivityController.
 */
package com.braravel.videodispose.dialog

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View

import com.braravel.baselib.ui.dialog.BaseDialog
import com.braravel.baselib.utils.ActivityController
import com.braravel.baselib.utils.getVersionCode
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.config.UrlConfig
import com.braravel.videodispose.mvp.controller.LaunchController
import com.braravel.videodispose.util.InfoUtil
import com.braravel.videodispose.util.PageUtils
import com.braravel.videodispose.util.SpannableClick

import kotlinx.android.synthetic.main.dialog_agreement.*

/**
 * 用户协议与隐私政策提示
 **/
class AgreementDialog(context: Context) : BaseDialog(
    context
), View.OnClickListener{

    private var launchController: LaunchController? = null

    // The span positions come from searching this text, so both bracketed titles must stay in it,
    // spelled exactly as clickText1 and clickText2.
    val content = "1.我们会遵循隐私政策收集、实用信息，但不会仅因同意本隐私政策而采用强制捆绑的方式收集信息;\n" +
            "\n2.在仅浏览时，为保障服务所需，我们会收集设备信息与日志信息用于信息推送;\n" +
            "\n3.GPS、摄像头、相册权限均不会默认开启，只有经过明示授权才会在为实现功能或服务时使用，不会在功能或服务不需要时而通过您授权的权限收集信息。\n" +
            "\n你可以查看完整版《用户协议》，《隐私政策》"

    override fun initView() {
        val clickText1 = "《用户协议》"
        val clickText2 = "《隐私政策》"
        val spannableString = SpannableString(content)
        // If a title were missing, indexOf would return -1 and setSpan would be given an invalid
        // range.
        val click1StartIndex = content.indexOf(clickText1)
        val click1EndIndex = click1StartIndex+clickText1.length
        val click2StartIndex = content.indexOf(clickText2)
        val click2EndIndex = click2StartIndex+clickText2.length

        val clickSpan1 = SpannableClick {
            PageUtils.openWeb(context,"用户协议", UrlConfig.agreement,null)
        }
        val clickSpan2 = SpannableClick {
            PageUtils.openWeb(context,"隐私政策", UrlConfig.privacy ,null)
        }

        spannableString.setSpan(clickSpan1, click1StartIndex, click1EndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(clickSpan2, click2StartIndex, click2EndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Without LinkMovementMethod the TextView does not deliver touches to the
        // ClickableSpan-style spans, so the links would not respond.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.text = spannableString

        setOnClick(ivClose,this)
        setOnClick(btnIKnow,this)
    }

    override fun LayoutRes(): Int {
        return R.layout.dialog_agreement
    }

    override fun proportion(): Double {
        return 0.8
    }

    override fun Gravity(): Int {
        return Gravity.CENTER
    }

    override fun onClick(v: View) {
        dismiss()
        when(v.id){
            btnIKnow.id ->{
                // The app's own version code is read from the package and saved before the launch
                // flow begins.
                InfoUtil.putVersion(context,getVersionCode(context,context.packageName))
                launchController = LaunchController()
                launchController?.init(context)
            }

            ivClose.id -> {
                // Declining the notice closes every activity tracked by ActivityController.
                ActivityController.instance?.closeAllAct()
            }
        }
    }

}
