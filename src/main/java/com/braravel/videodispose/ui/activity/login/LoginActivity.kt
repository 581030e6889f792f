/*
 * Shows a login screen whose three login buttons work only after the user has ticked an agreement
 * toggle. The toggle's state is kept as a Boolean in the tag of the status ImageView: setStatus
 * flips it and getStatusTag reads it. initView must run first, because it creates the
 * LoginController that the click handlers and onActivityResult pass calls to. The two agreement
 * links open web pages instead of logging in. The screen closes itself when an event of type 1
 * arrives while a user is logged in.
 */
package com.braravel.videodispose.ui.activity.login

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.braravel.baselib.mvp.impl.BaseImpl
import com.braravel.baselib.utils.ToastUtils
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.config.UrlConfig
import com.braravel.videodispose.db.UserUtils
import com.braravel.videodispose.mvp.controller.LoginController
import com.braravel.videodispose.mvp.model.TypeEventMode
import com.braravel.videodispose.ui.activity.AppBaseAct
import com.braravel.videodispose.util.PageUtils
import com.tencent.tauth.Tencent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : AppBaseAct() ,
    BaseImpl , View.OnClickListener{



    /**
     * Created in initView; until then the safe calls below do nothing.
     */
    private var loginController:LoginController?=null

    override fun statusBarView(): View?{ return null}

    override fun registerEventBus(): Boolean {
        return true
    }

    override fun initView() {
        setContentLayout(R.layout.activity_login)

        loginController= LoginController(this,this)
        setGoBackView(findViewById(R.id.close))

        findViewById<LinearLayout>(R.id.weiXinLoginBtn).setOnClick(this)
        findViewById<LinearLayout>(R.id.qqLoginBtn).setOnClick(this)
        findViewById<LinearLayout>(R.id.visitorsLogin).setOnClick(this)
        findViewById<TextView>(R.id.userAgreement).setOnClick(this)
        findViewById<TextView>(R.id.privacyAgreement).setOnClick(this)
        findViewById<LinearLayout>(R.id.linkLayout).setOnClick(this)

    }

    //Status改变
    private fun setStatus() {
        // Reads the flag silently and inverts it: a ticked toggle gets the transparent image and
        // false, and an unticked one gets the outlined drawable and true.
        if (getStatusTag(false)) {
            findViewById<ImageView>(R.id.status).setImageResource(R.drawable.transparent)
            findViewById<ImageView>(R.id.status).tag = false
        }else{
            findViewById<ImageView>(R.id.status).setImageResource(R.drawable.shape_blue_line_raido20)
            findViewById<ImageView>(R.id.status).tag = true
        }
    }

    private fun getStatusTag(isShowToast: Boolean):Boolean {
        // An untagged view counts as unticked, so the agreement starts unaccepted until the user
        // taps linkLayout once.
        val status = findViewById<ImageView>(R.id.status).tag ?: false
        // The toast appears only when the caller asks for it, so setStatus can read the flag
        // quietly while the login buttons warn the user.
        if (!(status as Boolean) && isShowToast) ToastUtils.show(this,"请同意《用户协议》和《隐私协议》")
        return status
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(mode: TypeEventMode){
        // Type 1 alone is not enough: the login state is checked as well, so the screen stays open
        // if the login did not succeed.
        if (mode.type==1 && UserUtils.getUserUtils(this).isLogin()){
            finish()
        }
    }

    override fun onClick(view: View) {
        // Each branch compares against the id of a view looked up again, which is the same as its
        // R.id constant.
        when(view.id){
            findViewById<TextView>(R.id.userAgreement).id->{
                PageUtils.openWeb(this,"用户协议",UrlConfig.agreement,null)
            }
            findViewById<TextView>(R.id.privacyAgreement).id->{
                PageUtils.openWeb(this,"隐私协议",UrlConfig.privacy,null)
            }
            findViewById<LinearLayout>(R.id.linkLayout).id->{
                setStatus()
            }
            findViewById<LinearLayout>(R.id.weiXinLoginBtn).id->{
                //微信
                if (getStatusTag(true)) loginController?.wechatLogin(this)
            }
            findViewById<LinearLayout>(R.id.qqLoginBtn).id->{
                //QQ
                if (getStatusTag(true)) loginController?.qqLogin(this)
            }
            findViewById<LinearLayout>(R.id.visitorsLogin).id->{
                if (getStatusTag(true)) loginController?.login(null,null,null,1)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every activity result to the Tencent SDK with the controller as listener, so
        // the QQ login started by qqLogin can report its outcome.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginController)
    }
}
