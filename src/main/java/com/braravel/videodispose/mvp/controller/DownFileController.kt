/*
 * Starts an HTTP GET of url with OkHttp as soon as an instance is built, and passes item back in
 * every callback so the caller can tell downloads apart. listener.start runs synchronously on the
 * constructing thread. Errors are posted to the main looper, while a successful response goes to
 * listener.startDown on OkHttp's callback thread.
 */
package com.braravel.videodispose.mvp.controller

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.braravel.videodispose.mvp.impl.DownFileCallBack

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class DownFileController<T> constructor(val item:T,val url:String,val listener:DownFileCallBack<T>) {

    init {
       startDown(url)
    }

    private fun  startDown(url:String){
        val  request = Request.Builder()
                .url(url)
                .build()
            // A new client is built for each download; nothing is shared between instances.
            val  okHttpClient = OkHttpClient()
            listener.start(item)
             okHttpClient.newCall(request).enqueue(object : Callback{
                  override fun onFailure(call: Call, e: IOException) {
                      Handler(Looper.getMainLooper()).post {
                          listener.downError(item)
                          Log.e("==``","=====请求不可访问")
                      }
                  }

                  // On success the response is passed on unclosed, so the listener must read and
                  // close its body. A non-2xx status is closed here and reported as an error.
                  override fun onResponse(call: Call, response: Response) {
                      if (response.isSuccessful){
                          listener.startDown(item,request,response)
                      }else{
                          response.close()
                          Handler(Looper.getMainLooper()).post {
                              listener.downError(item)
                          }

                      }

                  }

              })
    }
}
