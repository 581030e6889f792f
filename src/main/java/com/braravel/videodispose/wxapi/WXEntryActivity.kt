/*
 * Receives WeChat Open SDK callbacks for login and share requests and reports their results.
 * onCreate builds the IWXAPI and passes the launching intent to handleIntent, and onNewIntent does
 * the same for later intents; the SDK then calls onReq or onResp. Callers set the companion's
 * listener and type before starting a request, because onResp reads that shared static state. Each
 * callback ends by finishing the activity.
 */
package com.braravel.videodispose.wxapi

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.braravel.baselib.utils.ToastUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : FragmentActivity(), IWXAPIEventHandler {

    companion object {
        var listener: WXLoginShareListener? = null
        /**
         * Any value other than login, including the default 0, is handled as a share in onResp.
         */
        var type : Int = 0
        val share : Int = 0x001
        val login : Int = 0x002
    }
    var api : IWXAPI? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)
        api?.handleIntent(intent,this)

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so getIntent returns the latest one.
        setIntent(intent)
        api?.run { handleIntent(intent,this@WXEntryActivity) }

    }

    override fun onReq(baseReq: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        runOnUiThread(object : Runnable{
            override fun run() {
                // Response type 19: just close without notifying the listener
                if(resp.type == 19){
                    finish()
                    return
                }

                when (resp.errCode) {
                    BaseResp.ErrCode.ERR_OK -> {
                        if (type ==login) {
                            // The cast relies on type being set to login only for SendAuth
                            // requests.
                            listener?.WxLoginSuc((resp as SendAuth.Resp).code)
                        } else {
                            ToastUtils.show(this@WXEntryActivity,"分享成功")
                        }

                    }
                    // Errors reach the listener whatever the type, so a failed share also reports
                    // through WxLoginError.
                    BaseResp.ErrCode.ERR_USER_CANCEL -> {

                        listener?.WxLoginError("取消")
                    }
                    else -> {
                        listener?.WxLoginError("亲爱的用户,请稍后再试哦！！！")
                    }
                }
                finish()
            }

        })
    }
}
