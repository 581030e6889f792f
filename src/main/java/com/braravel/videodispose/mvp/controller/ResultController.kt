/*
 * Handles a failed response code: the message always goes to the callback's onError, and when the
 * code equals Config.loginOutStatus the stored user is logged out and a toast is shown.
 */
package com.braravel.videodispose.mvp.controller

import android.content.Context

import com.braravel.baselib.utils.ToastUtils
import com.braravel.videodispose.config.Config
import com.braravel.videodispose.db.UserUtils
import com.braravel.videodispose.mvp.impl.JsonCallBack

class ResultController(private val context: Context,private val callBack: JsonCallBack<*>){

    fun actionCode(code: Int, message: String, data: String){
        callBack.onError(message)
        if (code == Config.loginOutStatus){
            UserUtils.getUserUtils(context).loginOut()
            ToastUtils.show(context,"登陆失效")
        }
    }
}
