/*
 * Loads pages of one courtyard's detail list for a ResearchDetailImpl listener, and can also fetch
 * a single detail by id. List results go through this controller's own onSuccess and onError. The
 * single-detail request uses a separate anonymous callback whose only visible effect is an
 * EventBus post.
 */
package com.braravel.videodispose.mvp.controller

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.braravel.videodispose.config.UrlConfig
import com.braravel.videodispose.mvp.impl.JsonCallBack
import com.braravel.videodispose.mvp.impl.ResearchDetailImpl
import com.braravel.videodispose.mvp.model.ListMode
import com.braravel.videodispose.mvp.model.ResearchDetailMode
import com.braravel.videodispose.mvp.model.TypeEventMode
import com.braravel.videodispose.util.HttpUtil

import org.greenrobot.eventbus.EventBus

class ResearchDetailController(context: Context,private val mListener: ResearchDetailImpl) : JsonCallBack<ListMode<ResearchDetailMode>>(context, null) {

    fun getResearchList(courtyardId: Int,pageIndex: Int, pageSize: Int){
        val jsonObj = JSONObject()
        jsonObj["pageIndex"] = pageIndex
        jsonObj["pageSize"] = pageSize
        jsonObj["courtyardId"] = courtyardId
        HttpUtil.post(context, UrlConfig.courtyardDetailList, jsonObj, this)
    }


    /**
     * On success this posts TypeEventMode(3, id) on the default EventBus, carrying the requested
     * id rather than anything from the response body. A failed request makes no listener call.
     */
    fun getDetailById(id: Int){
        val jsonObj = JSONObject()
        jsonObj["id"] = id
        HttpUtil.post(context, UrlConfig.detailById, jsonObj, object :JsonCallBack<ResearchDetailMode>(context,null){
            override fun onSuccess(data: ResearchDetailMode?) {
                EventBus.getDefault().post(TypeEventMode(3,id))
            }

            override fun onError(str: String) {
            }

        })
    }

    /**
     * A null body or null list is turned into onError with a fixed message, so the listener sees
     * onResearchError instead of an empty result.
     */
    override fun onSuccess(data: ListMode<ResearchDetailMode>?) {
        if (data == null || data.list == null){
            onError("数据异常")
        }else{
            mListener.onResearchSuc(data.list)
        }
    }

    override fun onError(str: String) {
        super.onError(str)
        mListener.onResearchError()
    }
}
