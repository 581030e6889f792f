/*
 * Collects user feedback, made of text and optional media, and sends it to the feedback endpoint.
 * Input is checked first. Text-only feedback is posted at once. When media is selected, one lazily
 * created UpLoadController uploads it and then calls back into this class. It calls onUpLoadSuc
 * with the content and the uploaded file records, or onUpLoadError on failure. The listener
 * receives loading, dismissal and success events.
 */
package com.braravel.videodispose.mvp.controller

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.braravel.baselib.utils.ToastUtils
import com.braravel.videodispose.config.UrlConfig
import com.braravel.videodispose.mvp.impl.FeedBackImpl
import com.braravel.videodispose.mvp.impl.JsonCallBack
import com.braravel.videodispose.mvp.impl.UpLoadImpl
import com.braravel.videodispose.mvp.model.UpLoadFileMode
import com.braravel.videodispose.util.HttpUtil
import com.luck.picture.lib.entity.LocalMedia

class FeedBackController(
    val context: Context,
    val listener: FeedBackImpl
) :
    UpLoadImpl<String> {

    private var upLoadController: UpLoadController<String>? = null

    fun sendSuggestion(pathList: MutableList<LocalMedia>, content: String) {

        // Rejects a submission that has neither text nor media, showing a toast.
        if (TextUtils.isEmpty(content) && pathList.isEmpty()) {
            ToastUtils.show(context, "请选择上传图片或者内容")
            return
        }
        // Text-only feedback needs at least 5 characters, so "good" (4) is rejected. Any non-empty
        // media list passes even with short or empty text.
        if (pathList.isEmpty() && content.length < 5) {
            ToastUtils.show(context, "再多说点哦")
            return
        }
        // With no media, the upload step and its loading dialog are skipped, and an empty file
        // list goes straight to the post step.
        if (pathList.isEmpty()) {
            onUpLoadSuc(content, mutableListOf())
            return
        }
        listener.showLoading("正在上传文件...")
        // Created on first upload and reused for later submissions.
        if (upLoadController == null) {
            upLoadController = UpLoadController(context, this)
        }
        upLoadController?.upData(pathList, content)
    }

    /**
     * Builds the images array from each uploaded file's fileKey in list order, so index i matches
     * data[i]; an empty list gives an empty array.
     */
    override fun onUpLoadSuc(item: String?, data: MutableList<UpLoadFileMode>) {
        val jsonarry = JSONArray()
        for (i in data.indices) {
            jsonarry[i] = data[i].fileKey
        }

        val jsonValue = JSONObject().apply {
            put("content", item)
            put("images", jsonarry)
        }

        HttpUtil.post(context, UrlConfig.feedback, jsonValue, object :
            JsonCallBack<String>(context, listener) {
            override fun onSuccess(t: String?) {
                listener.onFeedBackSuc()
            }
        })
    }

    /**
     * Only dismisses the loading dialog; no message is shown here.
     */
    override fun onUpLoadError(type: String?) {
        listener.disLoading()
    }
}
