/*
 * init makes one IWXAPI and registers the app id with it. share first checks that WeChat is
 * installed. It then wraps a WeChatContent's link, title, text and optional thumbnail in a webpage
 * message and sends it to a chat or to Moments.
 */
package com.braravel.videodispose.util.share

import android.content.Context
import com.braravel.baselib.utils.ToastUtils
import com.braravel.videodispose.util.OpenQQUtils
import com.braravel.videodispose.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Shares a web page through WeChat: scene 1 to a friend, 2 to Moments.
 */
object WechatShareUtils {
    private var api: IWXAPI? = null

    fun init(context: Context) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context.applicationContext, "YOUR_WX_APP_ID", true)
            api?.registerApp("YOUR_WX_APP_ID")
        }
    }

    fun share(content: WeChatContent, scene: Int) {
        if (!OpenQQUtils.isWeixinAvilible(content.context)) {
            ToastUtils.show(content.context, "未安装微信")
            return
        }
        val message = WXMediaMessage(WXWebpageObject().apply { webpageUrl = content.target_url })
        message.title = content.title
        message.description = content.content
        content.bitmap?.let { message.setThumbImage(it) }
        val req = SendMessageToWX.Req()
        // The millisecond time makes each request's transaction distinct.
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = message
        // Any scene other than 2 goes to a chat.
        req.scene = if (scene == 2) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        // The answer comes back to WXEntryActivity, which must take it as a share, not a login.
        WXEntryActivity.type = WXEntryActivity.share
        // Before init api is null and nothing is sent, although WXEntryActivity.type has already
        // been set.
        api?.sendReq(req)
    }
}
