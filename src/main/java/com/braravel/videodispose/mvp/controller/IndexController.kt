/*
 * Loads the home screen data by posting an empty JSON body to the home URL, with the controller
 * acting as its own response callback. On success the result is split into banners, view list and
 * free-advertising data for the listener, and onFinish always closes the refresh indicator.
 */
package com.braravel.videodispose.mvp.controller

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.braravel.videodispose.config.UrlConfig
import com.braravel.videodispose.mvp.impl.IndexImpl
import com.braravel.videodispose.mvp.impl.JsonCallBack
import com.braravel.videodispose.mvp.model.HomeIndexBean
import com.braravel.videodispose.util.HttpUtil

class IndexController(context: Context,val mListener:IndexImpl):JsonCallBack<HomeIndexBean>(context,null) {

    fun getInfo(){
        HttpUtil.post(context, UrlConfig.homeUrl,JSONObject(),this)
    }
    /**
     * When t is null, each of the three listener methods receives null.
     */
    override fun onSuccess(t: HomeIndexBean?) {
        mListener.bannerSuccess(t?.bannerList)
        mListener.viewList(t?.viewList)
        mListener.freeAdvertising(t?.freeAdvertising)
    }

    override fun onFinish() {
        super.onFinish()
        mListener.closeRefresh()
    }

    /**
     * The empty override means the base class onError is not invoked for this request.
     */
    override fun onError(str: String) {
    }
}
