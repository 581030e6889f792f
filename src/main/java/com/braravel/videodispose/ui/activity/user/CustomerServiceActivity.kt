/*
 * Customer service screen with two ways to reach support: the QQ button opens the QQ client on the
 * configured service account, and the WeChat button copies the configured service ID to the
 * clipboard. initView points both buttons at this activity's onClick, which tells them apart by
 * view id.
 */
package com.braravel.videodispose.ui.activity.user

import android.view.View
import com.braravel.baselib.utils.AppUtil
import com.braravel.baselib.utils.CopyUtils
import com.braravel.baselib.utils.setOnClick
import com.braravel.baselib.utils.ToastUtils
import com.braravel.videodispose.R
import com.braravel.videodispose.ui.activity.AppBaseAct
import com.braravel.videodispose.util.OpenQQUtils
import kotlinx.android.synthetic.main.activity_customer_service.*

class CustomerServiceActivity : AppBaseAct(), View.OnClickListener {

    override fun initView() {
        setContentLayout(R.layout.activity_customer_service)
        title_layout.setActivity(this)
        qqServiceBtn.setOnClick(this@CustomerServiceActivity)
        weiXinServiceBtn.setOnClick(this@CustomerServiceActivity)
    }


    override fun statusBarView(): View = title_layout

    override fun onClick(view: View) {
        when (view.id) {
            qqServiceBtn.id -> {
                // The QQ client is checked for first; when it is missing, only a toast is shown
                // and nothing is opened.
                if (OpenQQUtils.isQQClientAvailable(this@CustomerServiceActivity)) {
                    // AppUtil.getString returns a nullable value here, so the elvis turns null
                    // into an empty string before it reaches openQQ.
                    OpenQQUtils.openQQ(this@CustomerServiceActivity, AppUtil.getString(this@CustomerServiceActivity, R.string.qq_service)?:"")
                } else {
                    ToastUtils.show(this@CustomerServiceActivity, "未安装QQ")
                }
            }

            weiXinServiceBtn.id -> {
                // WeChat gets no app check: the ID is put on the clipboard, and the confirmation
                // toast follows unconditionally.
                CopyUtils.copy(this@CustomerServiceActivity, resources.getString(R.string.wx_service))
                ToastUtils.show(this@CustomerServiceActivity, "复制成功")
            }
        }
    }
}
