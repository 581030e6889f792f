/*
 * Loads sign-in status and performs a sign-in by posting to server endpoints, then reports results
 * through the SignImpl listener. getSignInfo gives JsonCallBack null as its second argument, while
 * signIn passes the listener there too. Each call builds its own callback, and no state is kept
 * between calls.
 */
package com.braravel.videodispose.mvp.controller

import android.content.Context
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.braravel.baselib.utils.ToastUtils
import com.braravel.videodispose.config.UrlConfig
import com.braravel.videodispose.db.UserBean
import com.braravel.videodispose.mvp.impl.JsonCallBack
import com.braravel.videodispose.mvp.impl.SignImpl
import com.braravel.videodispose.mvp.model.SignInfoBean
import com.braravel.videodispose.util.HttpUtil

/**
 * 签到功能
 */
class SignController(val context: Context, val listener: SignImpl) {

    /*
     签到信息
     */
    fun getSignInfo() {
        HttpUtil.post(context,UrlConfig.signInInfo, JSONObject(), object : JsonCallBack<SignInfoBean>(context, null){
            override fun onSuccess(data: SignInfoBean?) {
                // A null body goes to onError, which calls super and then tells the listener
                // through getSignInfoError.
                if (data == null) {
                    onError("数据异常")
                } else {
                    listener.getSignInfoSuc(data)
                }
            }

            override fun onError(str: String) {
                super.onError(str)
                listener.getSignInfoError()
            }

        })
    }

    /*
      签到
   */
    fun signIn(view: View) {
        // Unlike getSignInfo, this passes the listener into JsonCallBack as well as using it on
        // success.
        HttpUtil.post(context,UrlConfig.signIn, JSONObject(), object : JsonCallBack<UserBean>(context,listener){
            override fun onSuccess(data: UserBean?) {
                if (data == null) {
                    // Null data is routed to the onError override below, which only shows the
                    // failure toast.
                    onError("数据异常")
                } else {
                    ToastUtils.show(context,"签到成功，次数+1")
                    listener.signInSuc(view)
                }
            }

            // This override does not call super.onError and does not notify the listener, so
            // failure is only visible as a toast.
            override fun onError(str: String) {
                ToastUtils.show(context,"签到失败")
            }

        })
    }
}
