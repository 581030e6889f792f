/*
 * Settings screen: it shows the app version and cache size, opens the agreement pages, clears the
 * cache, and lets a logged-in user log out or cancel the account. Both account actions share one
 * HintDialog. isLoginOut records which button opened it, and onHintActionBack reads that flag when
 * the user confirms. Logging out is purely local. Cancelling first posts to the server, and only
 * on success logs out locally and closes the screen.
 */
package com.braravel.videodispose.ui.activity.user

import android.annotation.SuppressLint
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.braravel.baselib.mvp.impl.BaseImpl
import com.braravel.baselib.utils.AppUtil
import com.braravel.baselib.utils.clearAllCache
import com.braravel.baselib.utils.getTotalCacheSize
import com.braravel.baselib.utils.getVersionName
import com.braravel.baselib.utils.setOnClick
import com.braravel.baselib.utils.ToastUtils
import com.braravel.videodispose.R
import com.braravel.videodispose.config.UrlConfig
import com.braravel.videodispose.db.UserUtils
import com.braravel.videodispose.dialog.hint.HintDialog
import com.braravel.videodispose.dialog.hint.HintListener
import com.braravel.videodispose.mvp.impl.JsonCallBack
import com.braravel.videodispose.ui.activity.AppBaseAct
import com.braravel.videodispose.util.HttpUtil
import com.braravel.videodispose.util.PageUtils
import kotlinx.android.synthetic.main.activity_setting.*

class SettingAct : AppBaseAct(), HintListener,
        View.OnClickListener, BaseImpl {

    // One dialog instance is reused for both account actions and is reconfigured each time it
    // opens.
    var loginDialog: HintDialog? = null
    // true: the dialog confirms logging out, false: it confirms cancelling the account
    private var isLoginOut = true
    override fun statusBarView(): View = title_layout

    @SuppressLint("SetTextI18n")
    override fun initView() {
        setContentLayout(R.layout.activity_setting)

        title_layout.setActivity(this)
        version_tv.text = "V${getVersionName()}"
        // This activity serves as both the dialog's context and its HintListener.
        loginDialog = HintDialog(this@SettingAct, this@SettingAct)

        user_agreement.setOnClick(this)
        privacy_agreement.setOnClick(this)
        clear_Cache.setOnClick(this)
        login_out.setOnClick(this)
        tvCancle.setOnClick(this)

    }

    override fun onResume() {
        super.onResume()
        // Login is checked on every resume, so the account buttons appear or disappear after the
        // user logs in or out elsewhere, and the dialog is only reachable with a user.
        login_out.visibility = if (UserUtils.getUserUtils(this@SettingAct).isLogin()) View.VISIBLE else View.GONE
        tvCancle.visibility = if (UserUtils.getUserUtils(this@SettingAct).isLogin()) View.VISIBLE else View.GONE
        // The cache size is measured again on each resume.
        cache_tv.text = getTotalCacheSize()


    }


    // Dismissing the dialog leaves isLoginOut as it is; the next button click sets it again.
    override fun onCancel() {}

    override fun onHintActionBack() {
        if (isLoginOut){
            UserUtils.getUserUtils(this@SettingAct).loginOut()
            finish()
        }else{
            // Posts an empty JSON body. The same activity is passed as the callback's context and
            // as its BaseImpl. Only onSuccess is overridden, so this code logs out and finishes
            // only after the server call succeeds.
            HttpUtil.post(this, UrlConfig.cancel, JSONObject(), object : JsonCallBack<String>(this@SettingAct, this@SettingAct) {
                override fun onSuccess(data: String? ) {
                    UserUtils.getUserUtils(this@SettingAct).loginOut()
                    finish()
                }
            })
        }

    }

    override fun onClick(view: View) {
        when (view.id) {

            user_agreement.id -> {
                PageUtils.openWeb(this@SettingAct, "用户协议", UrlConfig.agreement, null)
            }

            privacy_agreement.id -> {
                PageUtils.openWeb(this@SettingAct, "隐私协议", UrlConfig.privacy, null)
            }

            clear_Cache.id -> {
                // The label is set to a fixed zero value, not measured again after clearing.
                cache_tv.text = "0.0MB"
                clearAllCache()
                ToastUtils.show(this@SettingAct, "清除缓存成功")
            }

            login_out.id -> {
                // The flag must be set before the dialog can be confirmed, because
                // onHintActionBack decides the action from it.
                isLoginOut = true
                loginDialog?.show()
                // Text and button styles are applied on every open because the shared dialog may
                // last have been set up for the other action.
                loginDialog?.setHint("确定退出该账号吗？")
                loginDialog?.setCancelMessage("取消", AppUtil.getColor(this@SettingAct, R.color.gray_92),
                    R.drawable.shape_grayea_13_67_left_bottom
                )
                loginDialog?.setSureMessage("确定", AppUtil.getColor(this@SettingAct, R.color.white),
                    R.drawable.shape_bule3b_13_67_right_bottom
                )
            }

            tvCancle.id -> {
                // False sends confirmation down the server-side account cancellation path in
                // onHintActionBack.
                isLoginOut = false
                loginDialog?.show()
                loginDialog?.setHint("确定注销该账号吗？")
                loginDialog?.setCancelMessage("取消", AppUtil.getColor(this@SettingAct, R.color.gray_92),
                    R.drawable.shape_grayea_13_67_left_bottom
                )
                loginDialog?.setSureMessage("确定", AppUtil.getColor(this@SettingAct, R.color.white),
                    R.drawable.shape_bule3b_13_67_right_bottom
                )
            }
        }
    }
}
