/*
 * Runs the membership purchase flow: it loads price options, gets a payment number from the
 * server, picks a payment route and reports back to the MemberImpl listener. startPay saves the
 * payment number through InfoUtil first. For type 2 it then posts to the payMoney endpoint;
 * otherwise the home endpoint's wpm flag chooses between payMoney and a WeChat mini program
 * launch. The payMoney response leads to Alipay, AdaPay or a native WeChat PayReq. A confirmed
 * payment (status "1" from getPayStatus, or AdaPay code "0000") shows a toast, clears the saved
 * number and finishes the activity.
 */
package com.braravel.videodispose.mvp.controller

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.alibaba.fastjson.JSONObject
import com.alipay.sdk.app.PayTask
import com.chinapnr.android.adapay.AdaPay
import com.chinapnr.android.adapay.PayCallback
import com.chinapnr.android.adapay.bean.PayResult
import com.braravel.baselib.utils.ToastUtils
import com.braravel.videodispose.config.UrlConfig
import com.braravel.videodispose.db.UserUtils
import com.braravel.videodispose.mvp.PayTypeEnumMode
import com.braravel.videodispose.mvp.impl.JsonCallBack
import com.braravel.videodispose.mvp.impl.MemberImpl
import com.braravel.videodispose.mvp.model.HomeIndexBean
import com.braravel.videodispose.mvp.model.PayPriceBean
import com.braravel.videodispose.mvp.model.PayResultBean
import com.braravel.videodispose.util.HttpUtil
import com.braravel.videodispose.util.InfoUtil
import com.braravel.videodispose.util.UmengEvent
import com.lzy.okgo.model.Response
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Implementing PayCallback lets AdaPay results arrive in onPayment. activity is used for the
 * requests, toasts and finish, while the act passed into the pay methods goes to the payment SDK
 * calls.
 */
class MemberController(var activity: Activity, val listener: MemberImpl) : PayCallback {

    fun getPrices() {
        HttpUtil.post(activity, UrlConfig.getPrices, JSONObject(),
                object : JsonCallBack<List<PayPriceBean>>(activity, null) {
                    override fun onSuccess(data: List<PayPriceBean>?) {
                        // A null or empty price list goes through onError, so the listener gets
                        // getPricesError rather than an empty success.
                        if (data != null && data.size > 0) {
                            listener.getPricesSuc(data)
                        } else {
                            onError("错误")
                        }
                    }

                    override fun onError(str: String) {
                        listener.getPricesError()
                    }
                })
    }

    /**
     * Queries the payment number that startPay saved, and sends no request when none is saved.
     * Only a status of "1" counts as paid; any other value or an error leaves the number stored,
     * so a later call can query it again.
     */
    fun getPayStatus() {
        var payNo = InfoUtil.havePay(activity)
        if (TextUtils.isEmpty(payNo)) {
            return
        }
        var jsonObject = JSONObject()
        jsonObject.put("payNo", payNo)
        HttpUtil.post(activity, UrlConfig.getStatus, jsonObject,
                object : JsonCallBack<String>(activity, null) {
                    override fun onSuccess(data: String?) {
                        if (data == "1") {
                            onPaySuc()
                        }
                    }

                    override fun onError(str: String) {
                    }
                })
    }

    /**
     * The getPayNo result is saved before any payment route starts, so getPayStatus can query it
     * afterwards. Type 2 goes straight to startSelectPayMode with payChannel 4 and tradeType 8;
     * any other type fetches the home endpoint first.
     */
    fun startPay(act: Activity, type: Int, pay_title: String?, pay_money: String?, price_id: String?) {
        HttpUtil.post(activity, UrlConfig.getPayNo, JSONObject(),
                object : JsonCallBack<String>(activity, listener = listener) {
                    override fun onSuccess(data: String?) {
                        InfoUtil.putPayNo(activity, data)
                        if (type == 2) {
                            startSelectPayMode(act, 4, 8, price_id, type, pay_title, pay_money)
                        } else {
                            HttpUtil.post(context, UrlConfig.homeUrl, JSONObject(),
                                    object : JsonCallBack<HomeIndexBean>(act) {
                                        override fun onSuccess(homeIndexBean: HomeIndexBean?) {
                                            // If wpm is anything but 1, startSelectPayMode runs
                                            // with payChannel 0 and tradeType 3, and since type is
                                            // not 2 that ends in the native WeChat PayReq. A null
                                            // response, wpm of 1 or a failed home request all fall
                                            // back to the mini program.
                                            if (homeIndexBean != null && homeIndexBean.wpm != 1) {
                                                startSelectPayMode(act, 0, 3, price_id, type, pay_title, pay_money)
                                            } else {
                                                startWechatPayWithApplet(pay_title, pay_money, price_id)
                                            }
                                        }

                                        override fun onError(response: Response<String>?) {
                                            startWechatPayWithApplet(pay_title, pay_money, price_id)
                                        }
                                    })
                        }
                    }

                    override fun onError(str: String) {
                        super.onError(str)
                        listener.disLoading()
                    }

                    // There is no super call, so nothing from the base onFinish runs for the
                    // getPayNo request.
                    override fun onFinish() {

                    }
                })
    }

    /**
     * Fills the WeChat PayReq from the payMoney response's extendedParameters; with a null
     * response every field comes out null through the ?. chains. The listener's loading state is
     * cleared right after sending.
     */
    internal fun startWechatPayWithOrigin(act: Activity, data: PayResultBean?) {
        val msgApi = WXAPIFactory.createWXAPI(act, null)
        // 将该app注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID")
        val request = PayReq()
        request.appId = data?.extendedParameters?.appid
        request.partnerId = data?.extendedParameters?.partnerid
        request.prepayId = data?.extendedParameters?.prepayid
        request.packageValue = "Sign=WXPay"
        request.nonceStr = data?.extendedParameters?.noncestr
        request.timeStamp = data?.extendedParameters?.timestamp
        request.sign = data?.extendedParameters?.sign
        msgApi.sendReq(request)
        listener.disLoading()
    }

    /**
     * Price title, amount and price id, plus the stored user's token and platformId, go to the
     * mini program as query parameters in the page path.
     */
    internal fun startWechatPayWithApplet(pay_title: String?, pay_money: String?, price_id: String?) {
        val api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID")
        val req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_MINI_PROGRAM_ID" // 填小程序原始id
        val user = UserUtils.getUserUtils(activity).user
        req.path = "/pages/goods/goods?payNo=P20200606113940010002&token=${user.token}&pay_title=${pay_title}&pay_money=${pay_money}&price_id=${price_id}&platformId=${user.platformId}"
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE// 0 正式版 1 测试版 2 体验版
        api.sendReq(req)
        listener.disLoading()
    }

    /**
     * A null response is routed to onError. For payType 2, payChannel picks Alipay or AdaPay, and
     * a channel matching neither does nothing; any other payType goes to the native WeChat
     * request.
     */
    internal fun startSelectPayMode(act: Activity, payChannel: Int, tradeType: Int, price_id: String?, payType: Int, pay_title: String?, pay_money: String?) {
        val jsonObject = JSONObject()
        jsonObject.put("payChannel", payChannel)
        jsonObject.put("platformId", UserUtils.getUserUtils(activity).user.platformId.toString())
        jsonObject.put("pricesId", price_id)
        jsonObject.put("tradeType", tradeType)
        HttpUtil.post(activity, UrlConfig.payMoney, jsonObject,
                object : JsonCallBack<PayResultBean>(activity, listener) {
                    override fun onSuccess(data: PayResultBean?) {
                        if (data == null) {
                            onError("数据异常")
                        } else {
                            if (payType == 2) {
                                when (data.payChannel) {
                                    PayTypeEnumMode.ALIPAY.keyType -> aliPay(data.extendedParameters.alipayBody, act)
                                    PayTypeEnumMode.ADAPAY.keyType -> {
                                        // payInfo is parsed with org.json and serialized again
                                        // before it is handed to AdaPay.doPay; text that is not a
                                        // JSON object makes the constructor throw JSONException.
                                        var arr = org.json.JSONObject(data.extendedParameters.payInfo)
                                        AdaPay.doPay(act, arr.toString(), object : PayCallback {
                                            override fun onPayment(result: PayResult?) {

                                            }
                                        })
                                    }
                                }
                            } else {
                                startWechatPayWithOrigin(act, data)
                            }
                        }
                    }
                })
    }

    /**
     * 支付宝支付业务示例
     */
    internal fun aliPay(orderInfo: String, act: Activity) {
        // payV2 blocks until the Alipay flow returns, which is why it runs on its own thread. The
        // result is only logged, and this path never calls onPaySuc.
        val payRunnable = Runnable {
            val alipay = PayTask(act)
            val result = alipay.payV2(orderInfo, true)
            Log.i("msp", result.toString())
        }
        // 必须异步调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * 汇付天下支付回调结果
     * payment paycallback
     */
    override fun onPayment(result: PayResult) {
        // Any code other than "0000" only records a payError analytics event, and the saved
        // payment number stays in place.
        if (result.resultCode == "0000") {
            onPaySuc()
        } else {
            UmengEvent.onEvent(activity, "payError")
        }
    }

    /**
     * Clearing the saved number stops later getPayStatus calls from querying this payment again.
     */
    private fun onPaySuc() {
        ToastUtils.show(activity, "支付成功")
        InfoUtil.clearPayNo(activity)
        activity.finish()
    }
}
