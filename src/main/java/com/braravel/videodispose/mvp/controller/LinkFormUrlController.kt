/*
 * Asks the server to extract image or video paths from a shared link. Each request is signed with
 * an MD5 of the encoded URL, a millisecond timestamp and a salt. The controller is its own
 * JsonCallBack and shows a progress message while extracting. Success forwards the bean to the
 * listener, and every error is reported with one fixed message.
 */
package com.braravel.videodispose.mvp.controller

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.gcssloop.encrypt.oneway.MD5Util
import com.braravel.videodispose.config.UrlConfig
import com.braravel.videodispose.mvp.impl.JsonCallBack
import com.braravel.videodispose.mvp.impl.LinkFormUrlImpl
import com.braravel.videodispose.mvp.model.VideoOrImgPathBean
import com.braravel.videodispose.util.HttpUtil
import java.net.URLEncoder

class LinkFormUrlController(context: Context, val mListener: LinkFormUrlImpl) :
    JsonCallBack<VideoOrImgPathBean>(context, mListener, "正在提取...") {
    fun getLinkFormUrl(url: String?, type: Int) {  //type   1.图片   其他.视频
        // A null URL is reported through onError without sending a request.
        if (url == null) {
            onError("解析失败，请稍后再试或联系客服")
            return
        }

        val timestamp = System.currentTimeMillis()

        // The signature input is the UTF-8 URL-encoded link, then the timestamp digits, then the
        // salt. The same timestamp value is also sent in the body.
        val picSign = URLEncoder.encode(url, "utf-8") + timestamp.toString() + "YOUR_SIGN_SALT"

        val jsonObj = JSONObject().apply {
            put("path", url)
            put("timestamp", timestamp)
            // Sends the characters at indices 10 through 29 of the digest, 20 characters in all.
            put("videoSign", MD5Util.md5(picSign).substring(10, 30))
        }

        // Type 1 goes to the image endpoint; any other value goes to the video endpoint.
        if (type == 1) {
            HttpUtil.post(context, UrlConfig.xhsImage, jsonObj, this)
        } else {
            HttpUtil.post(context, UrlConfig.videoRemoval, jsonObj, this)
        }

    }

    override fun onSuccess(t: VideoOrImgPathBean?) {
        mListener.onlinkFormUrlSuc(t)
    }

    /**
     * Whatever message arrives, the base handler always receives the same fixed text.
     */
    override fun onError(str: String) {
        super.onError("解析失败，请稍后再试或联系客服")
    }

}
