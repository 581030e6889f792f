/*
 * Signs users in through QQ or WeChat, then posts the resulting credential to the login endpoint.
 * A returned UserBean is flagged as logged in and saved through UserUtils. In the QQ flow, the SDK
 * first calls onComplete with a token response that has no profile fields. That sets openID and
 * the access token, and asks for user info with this object as listener. The second onComplete
 * carries the profile and calls login with type 6. WeChat registers this object on
 * WXEntryActivity, and WxLoginSuc posts the code with type 3. Cancel and error paths post to the
 * main looper to toast and dismiss loading.
 */
package com.braravel.videodispose.mvp.controller

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.braravel.baselib.mvp.impl.BaseImpl
import com.braravel.baselib.utils.ToastUtils
import com.braravel.baselib.utils.getDeviceId as getAndroidId
import com.braravel.videodispose.config.UrlConfig
import com.braravel.videodispose.db.UserBean
import com.braravel.videodispose.db.UserUtils
import com.braravel.videodispose.mvp.impl.JsonCallBack
import com.braravel.videodispose.util.HttpUtil
import com.braravel.videodispose.util.OpenQQUtils
import com.braravel.videodispose.wxapi.WXEntryActivity
import com.braravel.videodispose.wxapi.WXLoginShareListener
import com.tencent.connect.UserInfo
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.json.JSONObject

class LoginController(val context: Context, val listener: BaseImpl) :
    IUiListener, WXLoginShareListener {
    /**
     * Created on the first QQ login and reused afterwards.
     */
    private var mTencent: Tencent? = null
    /**
     * Set from the QQ token response and read later when the profile response builds the qqLogin
     * object.
     */
    private var openID: String? = null
    private var wxApi: IWXAPI? = null

    /**
     * code is used for WeChat, while obj carries the QQ profile JSON; type marks the channel. The
     * QQ path relies on openID having been set by the earlier onComplete.
     */
    fun login(code: String?,phone:String?, obj: JSONObject?, type: Int?) {
        try {
            val dataJson = com.alibaba.fastjson.JSONObject()
            // The qqLogin object is added only for QQ. It maps profile fields and sends country
            // and unionid as empty strings and privilege as an empty list.
            if (obj != null) {
                val nickName = obj.optString("nickname")
                val avatar = obj.optString("figureurl_qq_2")
                val sex = obj.optInt("gender_type")
                val city = obj.optString("city")
                val province = obj.optString("province")
                dataJson.put("qqLogin", com.alibaba.fastjson.JSONObject().apply {
                    put("city", city)
                    put("country", "")
                    put("headimgurl", avatar)
                    put("nickname", nickName)
                    put("openid", openID)
                    put("privilege", arrayListOf<String>())
                    put("province", province)
                    put("sex", sex)
                    put("unionid", "")
                })
            }
            // These fields are always written, even when code or phone is null.
            dataJson["code"] = code
            dataJson["deviceId"] = context.getAndroidId()
            dataJson["platforms"] = "android"
            dataJson["type"] = type
            dataJson["phone"] = phone
            HttpUtil.post(context, UrlConfig.login, dataJson, object : JsonCallBack<UserBean>(
                context, listener
            ) {
                override fun onSuccess(t: UserBean?) {
                    // The login flag is set before saving; a null body is then reported through
                    // onError.
                    t?.login = true
                    UserUtils.getUserUtils(context).saveUser(t)
                    if (t == null) {
                        onError("数据异常")
                    }
                }
            })
        } catch (e: Exception) {
            // Any exception while building or posting goes to the IUiListener onError, which
            // toasts and dismisses loading on the main thread.
            onError(null)
        }
    }

    fun qqLogin(activity: Activity) {
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity)
        }
        // When QQ is missing, only a toast appears and no loading dialog is shown.
        if (!OpenQQUtils.isQQClientAvailable(activity)) {
            ToastUtils.show(context, "未安装QQ")
            return
        }
        listener.showLoading("QQ登录中...")
        mTencent?.login(activity, "all", this)

    }

    fun wechatLogin(context: Context) {
        if (!OpenQQUtils.isWeixinAvilible(context)) {
            ToastUtils.show(context, "未安装微信")
            return
        }
        listener.showLoading("微信登陆中...")
        // API creation, registration and the auth request run on a new thread. The type and
        // listener on WXEntryActivity are set before sendReq so the login result is routed back to
        // this controller.
        Thread {
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true)
            }
            WXEntryActivity.type = WXEntryActivity.login
            WXEntryActivity.listener = this
            wxApi?.registerApp("YOUR_WX_APP_ID")
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_yuanchu"
            wxApi?.sendReq(req)
        }.start()
    }

    override fun onComplete(any: Any?) {
        // A null result is treated as an error.
        if (any == null) {
            onError(null)
            return
        }
        if (any is JSONObject) {
            try {
                // The response counts as a token response only when nickname, sex and
                // figureurl_qq_2 are all absent; then the token is applied and the profile is
                // requested.
                if (any.isNull("nickname") && any.isNull("sex") && any.isNull("figureurl_qq_2")) {
                    listener.showLoading("正在获取QQ信息")
                    openID = any.getString("openid")
                    mTencent?.openId = openID
                    mTencent?.setAccessToken(
                        any.getString("access_token"),
                        any.getString("expires_in")
                    )
                    // This object is passed as listener, so the profile result re-enters
                    // onComplete and takes the login path below.
                    UserInfo(context, mTencent?.qqToken).getUserInfo(this)
                    return
                }
                login(null,null, any, 6)//QQ登录
            } catch (e: Exception) {
                onError(null)
            }
        } else {
            onError(null)
        }
    }

    override fun onCancel() {
        // Posted to the main looper so the toast and loading dismissal run on the UI thread
        // whatever thread invoked the callback.
        Handler(Looper.getMainLooper()).post {
            ToastUtils.show(context, "取消登录")
            listener.disLoading()
        }
    }

    override fun onError(error: UiError?) {
        Handler(Looper.getMainLooper()).post {
            ToastUtils.show(context, "登录错误")
            listener.disLoading()
        }
    }

    /**
     * The WeChat authorization code is sent without a profile object or phone.
     */
    override fun WxLoginSuc(code: String) {
        login(code,null, null, 3)//微信登录
    }

    override fun WxLoginError(msg: String) {
        Handler(Looper.getMainLooper()).post {
            ToastUtils.show(context, msg)
            listener.disLoading()
        }
    }
}
