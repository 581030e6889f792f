/*
 * Checks with the server whether the user has VIP status, and requests extra VIP uses; both post
 * an empty JSON body through HttpUtil. Responses are parsed by JsonCallBack, which also shows and
 * hides loading through the same listener that receives isVip or isNotVip.
 */
package com.braravel.videodispose.mvp.controller

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.braravel.baselib.utils.ToastUtils
import com.braravel.videodispose.config.UrlConfig
import com.braravel.videodispose.mvp.impl.JsonCallBack
import com.braravel.videodispose.mvp.impl.VipImpl
import com.braravel.videodispose.util.HttpUtil

class VipController(val context: Context, val listener: VipImpl) {
    fun checkVipStatus() {
        HttpUtil.post(context, UrlConfig.judgeVip, JSONObject(), object : JsonCallBack<Int?>(context, listener) {
            override fun onSuccess(data: Int?) {
                // Only an integer 1 counts as VIP; null, 0 or any other value ends in isNotVip.
                if (data != null && data == 1) {
                    this@VipController.listener.isVip()
                } else {
                    this@VipController.listener.isNotVip()
                }
            }
        })
    }

    fun addVipNumber() {
        HttpUtil.post(context, UrlConfig.addVipNumber, JSONObject(), object : JsonCallBack<Int?>(context, listener) {
            override fun onSuccess(data: Int?) {
                // The returned integer is not read, so any successful response shows this fixed
                // toast.
                ToastUtils.show(context, "领取成功，次数+3")
            }
        })
    }
}
