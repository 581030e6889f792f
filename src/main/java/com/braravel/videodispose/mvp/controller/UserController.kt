/*
 * Fetches the current user and refreshes login state by posting to server endpoints, storing the
 * result through UserUtils.saveUser. A returned user is marked logged in before it is saved. If
 * refreshToken fails, the stored user is saved again with login set to false.
 */
package com.braravel.videodispose.mvp.controller

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.braravel.videodispose.config.UrlConfig
import com.braravel.videodispose.db.UserBean
import com.braravel.videodispose.db.UserUtils
import com.braravel.videodispose.mvp.impl.JsonCallBack
import com.braravel.videodispose.util.HttpUtil

/**
 * 用户的控制器
 */
class UserController(val context: Context) {
    //获取用户信息并保存
    fun getUserInfo() {
        HttpUtil.post(context,UrlConfig.getUserInfo,JSONObject(),object:JsonCallBack<UserBean>(context, null){
            override fun onSuccess(data: UserBean?) {
                // saveUser is called even when data is null, and only non-null data is marked
                // logged in.
                if (data != null) {
                    data.login = true
                }
                UserUtils.getUserUtils(context).saveUser(data)
            }

        })
    }

    /*
    刷新登录信息
     */
    fun refreshToken() {
        HttpUtil.post(context,UrlConfig.refreshToken, JSONObject(), object : JsonCallBack<UserBean>(context, null){
            override fun onSuccess(data: UserBean?) {
                if (data != null) {
                    data.login = true
                    UserUtils.getUserUtils(context).saveUser(data)
                } else {
                    // A null body is treated like a failed request, so the stored user is marked
                    // logged out.
                    onError("数据错误")
                }
            }

            override fun onError(str: String) {
                super.onError(str)
                // The currently stored user is read back and saved again with login false.
                val user = UserUtils.getUserUtils(context).user
                user.login = false
                UserUtils.getUserUtils(context).saveUser(user)
            }

        })
    }
}
