/*
 * Fetches share information and claims share counts by posting to server endpoints, then reports
 * the outcome through the ShareImpl listener. Each call builds its own anonymous JsonCallBack, and
 * the controller keeps no state between calls.
 */
package com.braravel.videodispose.mvp.controller

import android.content.Context
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.braravel.baselib.utils.ToastUtils
import com.braravel.videodispose.config.UrlConfig
import com.braravel.videodispose.mvp.impl.JsonCallBack
import com.braravel.videodispose.mvp.impl.ShareImpl
import com.braravel.videodispose.mvp.model.ShareModle
import com.braravel.videodispose.util.HttpUtil

/**
 * 分享
 */
class ShareController(val context: Context, val listener: ShareImpl) {
    /**
     * 获取分享信息
     */
    fun getShareInInfo() {
        HttpUtil.post(context,UrlConfig.shearData, JSONObject(), object : JsonCallBack<ShareModle>(context){
            override fun onSuccess(data: ShareModle?) {
                // A null body is sent into onError, so the listener gets getShareInInfoError
                // instead of a success with no data.
                if (data == null) {
                    onError("数据异常")
                } else {
                    listener.getShareInInfoSuc(data)
                }
            }

            override fun onError(str: String) {
                super.onError(str)
                listener.getShareInInfoError()
            }

        })
    }

    /*
    领取分享次数
     */
    fun drawShearNum(view:TextView,number:Int) {
        val json = JSONObject()
        // The count goes under the "shearNum" key unchecked, so zero or negative values reach the
        // server as given.
        json["shearNum"] = number
        HttpUtil.post(context,UrlConfig.drawShearNum, json, object : JsonCallBack<String>(context){
            override fun onSuccess(data: String?) {
                // The returned string is ignored, and the view is passed back so the listener can
                // update the control that started the claim.
                ToastUtils.show(context,"领取成功")
                listener.drawShearNumSuc(view)
            }

            override fun onError(str: String) {
                super.onError(str)
                // The failure is only shown as a toast, and the listener gets no error callback.
                ToastUtils.show(context,"领取失败")
            }

        })
    }
}
