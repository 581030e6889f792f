package com.braravel.videodispose.wxapi

/**
 * A successful share calls neither method; it only shows a toast.
 */
interface WXLoginShareListener {
    fun WxLoginSuc(code:String)//登录成功 获取code
    fun WxLoginError(msg : String)//登录失败
}
