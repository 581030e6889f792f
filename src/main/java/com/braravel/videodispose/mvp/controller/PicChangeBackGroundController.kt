/*
 * Fetches the list of background resources of type "BACKDROP", then downloads and decodes each
 * one's image on its own thread. Each bitmap is handed to the listener on the main thread, one
 * call per item that downloaded.
 */
package com.braravel.videodispose.mvp.controller

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSONObject
import com.braravel.videodispose.config.UrlConfig
import com.braravel.videodispose.mvp.impl.JsonCallBack
import com.braravel.videodispose.mvp.impl.PicChangeBackImpl
import com.braravel.videodispose.mvp.model.DefaultBackBean
import com.braravel.videodispose.util.HttpUtil
import java.io.IOException
import java.net.URL

/*
 * 切换背景
 * */
class PicChangeBackGroundController(
    private val context: Context,
    private val listener: PicChangeBackImpl
) {

    //获取默认背景列表
    fun getDefaultBack() {
        val keyValue = JSONObject()
        keyValue["type"] = "BACKDROP"
        HttpUtil.post(
            context,
            UrlConfig.queryResourcePoolList,
            keyValue,
            object : JsonCallBack<List<DefaultBackBean>>(context, null) {
                override fun onSuccess(data: List<DefaultBackBean>?) {
                    if (data == null) {
                        onError("数据异常")
                    } else {
                        // Each item gets its own thread. A list of 5 backgrounds starts 5
                        // downloads at once, and getDefaultBackSuc fires up to 5 times in the
                        // order the downloads finish, not in list order.
                        for (item in data) {
                            Thread(Runnable {
                                // decodeStream returns null if the content cannot be decoded, so
                                // getDefaultBackSuc may receive null. A background that cannot be
                                // read is skipped.
                                val bitmap = try {
                                    // use closes the stream even if decoding throws. A malformed
                                    // content URL raises MalformedURLException, which is an
                                    // IOException, so that item is skipped too.
                                    URL(item.content).openStream().use { BitmapFactory.decodeStream(it) }
                                } catch (e: IOException) {
                                    return@Runnable
                                }
                                // The listener is always called on the main looper, never on the
                                // download thread.
                                Handler(Looper.getMainLooper()).post {
                                    listener.getDefaultBackSuc(bitmap)
                                }
                            }).start()
                        }
                    }
                }

                override fun onError(str: String) {
                }

            })
    }
}
