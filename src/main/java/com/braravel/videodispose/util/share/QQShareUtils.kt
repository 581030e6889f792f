/*
 * Holds one Tencent instance, made by init, and sends a web page share through it. Before sending,
 * it checks that a QQ client is installed. The outcome comes back as a toast.
 */
package com.braravel.videodispose.util.share

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.braravel.baselib.utils.ToastUtils
import com.braravel.videodispose.util.OpenQQUtils
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

/**
 * Shares a web page through QQ, to a friend or to QZone.
 */
object QQShareUtils {
    /**
     * Values for share's type: shareQQZone sends to QZone, and any other value sends to a friend.
     */
    const val shareQQ = 1
    const val shareQQZone = 2
    private var tencent: Tencent? = null

    fun init(context: Context) {
        // Made once from the application context; later calls keep the first instance.
        if (tencent == null) tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.applicationContext)
    }

    fun share(activity: Activity, title: String, url: String, summary: String, imageUrl: String?, appName: String?, type: Int) {
        if (!OpenQQUtils.isQQClientAvailable(activity)) {
            ToastUtils.show(activity, "未安装QQ")
            return
        }
        // The title, link, summary, image and app name go to the SDK under these keys; a null
        // imageUrl or appName is stored as null.
        val params = Bundle().apply {
            putString("title", title)
            putString("targetUrl", url)
            putString("summary", summary)
            putString("imageUrl", imageUrl)
            putString("appName", appName)
        }
        val listener = object : IUiListener {
            override fun onComplete(response: Any?) = ToastUtils.show(activity, "分享成功")
            override fun onError(error: UiError?) = ToastUtils.show(activity, "分享失败")
            override fun onCancel() = ToastUtils.show(activity, "取消分享")
        }
        // Before init the instance is null, so no share is sent and no toast shows.
        if (type == shareQQZone) tencent?.shareToQzone(activity, params, listener)
        else tencent?.shareToQQ(activity, params, listener)
    }
}
