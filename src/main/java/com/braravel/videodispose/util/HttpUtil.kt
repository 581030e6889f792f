/*
 * Sends signed JSON POST requests through OkGo and cancels them per context.
 */
package com.braravel.videodispose.util

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.gcssloop.encrypt.encode.Base64Util
import com.gcssloop.encrypt.oneway.MD5Util
import com.braravel.baselib.utils.getVersionName
import com.braravel.videodispose.db.UserUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.Callback
import com.lzy.okgo.model.HttpHeaders

object HttpUtil {

    fun post(context: Context, url: String, jsonData: JSONObject, callback: Callback<String>) {
        val appVer: String = context.getVersionName()
        val timestamp: String = System.currentTimeMillis().toString()
        // The sign is the MD5 of app key, version name, this millisecond timestamp and app secret,
        // concatenated in that order, then Base64-encoded and trimmed. The same appVer and
        // timestamp are sent as headers beside it.
        val md5Sign: String = Base64Util.base64EncodeStr(MD5Util.md5("YOUR_APP_KEY$appVer${timestamp}YOUR_APP_SECRET")).trim()

        val headers = HttpHeaders()
        headers.put("appVer", appVer)
        headers.put("ver", "huawei")
        headers.put("channel", "huawei")
        headers.put("timestamp", timestamp)
        headers.put("appKey", "YOUR_APP_KEY")
        headers.put("sign", md5Sign)
        // A user with no token sends an empty token header.
        headers.put("token", UserUtils.getUserUtils(context).user.token ?: "")
        // The context tag lets cancel drop every pending request posted with that same context.
        OkGo.post<String>(url).tag(context).headers(headers).upJson(jsonData.toJSONString()).execute(callback)

    }

    fun cancel(context: Context) {
        OkGo.getInstance().cancelTag(context)
    }

}
