/*
 * Bottom sheet that shares a fixed title and description together with a link to the wechat,
 * wechat_zoom, qq or qq_zoom target. show(url) displays the dialog and then replaces the default
 * link. Each click dismisses first and then builds the share from the current url. The WeChat
 * targets go through a WeChatContent built by getShare, which also initializes both share
 * utilities. The QQ targets call QQShareUtils.share directly with no images, and cancel only
 * dismisses.
 */
package com.braravel.videodispose.dialog

import android.app.Activity
import android.view.Gravity
import android.view.View

import com.braravel.baselib.ui.dialog.BaseDialog
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.util.share.QQShareUtils
import com.braravel.videodispose.util.share.WeChatContent
import com.braravel.videodispose.util.share.WechatShareUtils
import kotlinx.android.synthetic.main.dialog_share.*

class ShareDialog constructor(var activity: Activity) : BaseDialog(activity), View.OnClickListener {
    // Default link, kept until show(url) overwrites it.
    private var url = "http://share.example/assets-fall/video-new/index/index.html"
    val content = "一键去除各类文字logo图片水印，复制分享链接粘贴提取无水印保存本地。"
    val title = "视频图片去水印，支持全网短视频无水印提取下载保存本地"
    override fun LayoutRes(): Int = R.layout.dialog_share

    override fun initView() {
        wechat.setOnClick(this)
        wechat_zoom.setOnClick(this)
        qq.setOnClick(this)
        qq_zoom.setOnClick(this)
        cancel.setOnClick(this)
    }

    private fun getShare(): WeChatContent {
        val level = 3
        // Built fresh on every call, so it always carries the url in effect at click time.
        val weChatContent = WeChatContent(context, level)
        weChatContent.content = content
        weChatContent.target_url = url
        weChatContent.title = title
        weChatContent.bitmap = null
        WechatShareUtils.init(context)
        QQShareUtils.init(context)
        return weChatContent
    }

    fun show(url: String) {
        super.show()
        this.url = url
    }

    override fun proportion(): Double {
        return 1.0
    }

    override fun Gravity(): Int {
        return Gravity.BOTTOM
    }

    override fun onClick(view: View) {
        dismiss()
        // The cancel button has no branch here, so it only dismisses.
        when (view.id) {
            wechat.id -> {
                // The second argument picks the WeChat target: 1 for the wechat button and 2 for
                // wechat_zoom.
                WechatShareUtils.share(getShare(), 1)
            }
            wechat_zoom.id -> {
                WechatShareUtils.share(getShare(), 2)
            }
            qq.id -> {
                // Initialized here because the QQ branches skip getShare, the other place where
                // QQShareUtils is initialized.
                QQShareUtils.init(context)
                QQShareUtils.share(
                    activity,
                    title,
                    url,
                    content,
                    null,
                    null,
                    QQShareUtils.shareQQ
                )
            }
            qq_zoom.id -> {
                QQShareUtils.init(context)
                QQShareUtils.share(
                    activity,
                    title,
                    url,
                    content,
                    null,
                    null,
                    QQShareUtils.shareQQZone
                )
            }
        }
    }
}
