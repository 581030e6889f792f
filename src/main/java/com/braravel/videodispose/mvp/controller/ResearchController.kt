/*
 * Fetches one page of the courtyard list and reports it to a ResearchImpl listener. The controller
 * is its own JsonCallBack, so the request posted by getResearchList comes back through onSuccess
 * or onError, and both of them end at the listener.
 */
package com.braravel.videodispose.mvp.controller

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.braravel.videodispose.config.UrlConfig
import com.braravel.videodispose.mvp.impl.JsonCallBack
import com.braravel.videodispose.mvp.impl.ResearchImpl
import com.braravel.videodispose.mvp.model.ListMode
import com.braravel.videodispose.mvp.model.ResearchMode
import com.braravel.videodispose.util.HttpUtil

class ResearchController(context: Context,private val mListener: ResearchImpl) : JsonCallBack<ListMode<ResearchMode>>(context, null) {

    /**
     * Posts pageIndex and pageSize as a JSON body to UrlConfig.courtyardList and returns at once;
     * the result arrives later through the callbacks below.
     */
    fun getResearchList(pageIndex: Int, pageSize: Int){
        val jsonObj = JSONObject()
        jsonObj["pageIndex"] = pageIndex
        jsonObj["pageSize"] = pageSize
        HttpUtil.post(context, UrlConfig.courtyardList, jsonObj, this)
    }

    override fun onSuccess(data: ListMode<ResearchMode>?) {
        // A missing body or list goes through onError, so the listener gets onResearchError and
        // never a null list.
        if (data == null || data.list == null){
            onError("数据异常")
        }else{
           mListener.onResearchSuc(data.list)
        }
    }

    /**
     * The base error handling runs first, then the listener is told.
     */
    override fun onError(str: String) {
        super.onError(str)
        mListener.onResearchError()
    }
}
