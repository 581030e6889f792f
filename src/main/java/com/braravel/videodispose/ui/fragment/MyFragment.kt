/*
 * Shows the user's profile and membership panel, and sends each tapped entry to its screen or to a
 * QQ group prompt. onMessageEvent renders either the logged-out or the logged-in view from the
 * stored user, and setVipStatus styles the member-only controls. initView calls onMessageEvent
 * once for the first render, and event-bus events redraw the panel later. One HintDialog is built
 * up front and reused; its confirm callback, onHintActionBack, opens QQ.
 */
package com.braravel.videodispose.ui.fragment

import android.content.Intent
import android.view.View

import com.braravel.baselib.utils.AppUtil
import com.braravel.baselib.utils.GlideUtils
import com.braravel.baselib.utils.ToastUtils
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.config.Config
import com.braravel.videodispose.db.UserUtils
import com.braravel.videodispose.dialog.hint.HintDialog
import com.braravel.videodispose.dialog.hint.HintListener
import com.braravel.videodispose.mvp.model.TypeEventMode
import com.braravel.videodispose.ui.activity.share.ShareAct
import com.braravel.videodispose.ui.activity.sign.SignAct
import com.braravel.videodispose.ui.activity.user.CustomerServiceActivity
import com.braravel.videodispose.ui.activity.user.OpenMemberAct
import com.braravel.videodispose.ui.activity.user.SettingAct
import com.braravel.videodispose.ui.activity.user.SuggestionActivity
import com.braravel.videodispose.util.OpenQQUtils
import com.braravel.videodispose.util.TransformUtils
import kotlinx.android.synthetic.main.fragment_myself.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyFragment : AppBaseFragment(), HintListener, View.OnClickListener {

    /**
     * Created once in initView and reused for every tap on insertQQ; it stays null until initView
     * runs, so callers use safe calls.
     */
    var openQQDialog: HintDialog? = null

    override fun registerEventBus(): Boolean {
        return true
    }

    override fun initView() {
        setContentLayout(R.layout.fragment_myself)
        // Must run after setContentLayout, because the dialog takes its context from headerLayout,
        // which only exists once the layout is inflated.
        openQQDialog = HintDialog(headerLayout.context, this@MyFragment)
        // Reuses the event handler for the first render instead of duplicating the drawing code.
        onMessageEvent(TypeEventMode(Config.EventBusLoginStatusChange))
        buyMember.setOnClick(this@MyFragment)
        setting.setOnClick(this@MyFragment)
        sign.setOnClick(this@MyFragment)
        share.setOnClick(this@MyFragment)
        contactService.setOnClick(this@MyFragment)
        suggestion.setOnClick(this@MyFragment)
        insertQQ.setOnClick(this@MyFragment)
        headerLayout.setOnClick(this@MyFragment)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(mode: TypeEventMode) {
        // Only type 1 redraws the panel; any other event type is ignored.
        when (mode.type) {
            1 -> {
                val user = UserUtils.getUserUtils(context).user
                // Logged-out users get the default avatar and promotional text, and the method
                // returns before any user fields are read.
                if (!user.isLogin) {
                    login_suc_layout.visibility = View.GONE
                    not_login_layout.visibility = View.VISIBLE
                    vip_status_tv.text = "开通VIP，所有功能全免费"
                    vip_status_hint_tv.text = "现在开通，限时优惠"
                    headerImg.setImageResource(R.mipmap.icon_myself_avtar)
                    setVipStatus(false)
                    return
                }
                login_suc_layout.visibility = View.VISIBLE
                not_login_layout.visibility = View.GONE
                nickName.text = user.nickname
                id_number.text = "ID:" + user.id

                // A negative count hides the remaining-uses label; zero still shows it.
                if (user.num >= 0) {
                    left_over.text = "剩余体验次数：" + user.num + "次"
                    left_over.visibility = View.VISIBLE
                } else {
                    left_over.visibility = View.GONE
                }

                if (user.headimgurl.isNullOrEmpty()) {
                    headerImg.setImageResource(R.mipmap.icon_myself_avtar)
                } else {
                    GlideUtils.show(context, user.headimgurl, headerImg, GlideUtils.getOption())
                }

                // Lifetime membership takes priority over vipTime, and the remaining-uses label is
                // hidden even if it was shown just above.
                if (user.isLifelong) {
                    vip_status_tv.text = "终身会员"
                    left_over.text = "终身会员"
                    left_over.visibility = View.GONE
                    setVipStatus(true)
                } else {
                    // The elvis operator binds tighter than the comparison, so a null vipTime
                    // counts as 0 and falls into the expired branch.
                    if (System.currentTimeMillis() < user.vipTime ?: 0L) {
                        vip_status_tv.text = "开通VIP，所有功能全免费"
                        vip_status_tv.text =
                            "会员" + TransformUtils.stampToDate(user.vipTime) + "到期"
                        buyMember.text = "立即续费"
                        setVipStatus(true)
                    } else {
                        // setVipStatus also writes the buyMember label, so the text assignments
                        // below must come after it to win.
                        setVipStatus(false)
                        vip_status_tv.text = "开通VIP，所有功能全免费"
                        // A positive vipTime means a membership that has lapsed. A null or zero
                        // vipTime (e.g. null → 0, 0 > 0 is false) means the user was never a
                        // member.
                        if (user.vipTime ?: 0L > 0L) {
                            vip_status_tv.text =
                                "已于" + TransformUtils.stampToDate(user.vipTime) + "到期"
                            buyMember.text = "重新开通"
                        } else {
                            vip_status_tv.text = "开通VIP，所有功能全免费"
                            vip_status_hint_tv.text = "现在开通，限时优惠"
                            buyMember.text = "立即开通"
                        }
                    }
                }
            }
        }

    }

    /**
     * Turns the QQ-group button on or off and switches its colours, shows or hides the VIP badge,
     * and resets the buy button's label. Callers that want a different label must set it after
     * this call. It dereferences context with !!, so the fragment must be attached.
     */
    private fun setVipStatus(status: Boolean) {
        if (status) {
            insertQQ.setBackgroundResource(R.drawable.shape_btn_blue)
            insertQQ.setTextColor(AppUtil.getColor(context!!, R.color.white))
            insertQQ.text = "申请加入"
            insertQQ.isEnabled = true
            vip_status.visibility = View.VISIBLE
            buyMember.text = "立即续费"
        } else {
            insertQQ.setTextColor(AppUtil.getColor(context!!, R.color.gray_666))
            insertQQ.setBackgroundResource(R.drawable.bg_gray_f1_60)
            insertQQ.text = "会员可加入"
            insertQQ.isEnabled = false
            vip_status.visibility = View.GONE
            buyMember.text = "立即开通"
        }
    }

    /**
     * Cancelling the dialog needs no extra action.
     */
    override fun onCancel() {

    }

    override fun onHintActionBack() {//联系QQ跳转
        // Checks that the QQ client is available before handing off; otherwise it shows a toast
        // and stops.
        if (!OpenQQUtils.isQQClientAvailable(context!!)) {
            ToastUtils.show(context, "未安装QQ")
            return
        }
        OpenQQUtils.openQQZone(context!!, "YOUR_QQ_GROUP_KEY")
    }

    override fun onClick(view: View) {
        when (view.id) {
            buyMember.id -> {
                // isLogin acts as a gate: the screen opens only when it returns true. Settings and
                // customer service skip this gate.
                if (UserUtils.getUserUtils(context).isLogin(context)) {
                    startActivity(Intent(context, OpenMemberAct::class.java))
                }
            }
            setting.id -> {
                startActivity(Intent(context, SettingAct::class.java))
            }
            sign.id -> {
                if (UserUtils.getUserUtils(context).isLogin(context)) {
                    startActivity(Intent(context, SignAct::class.java))
                }
            }
            share.id -> {
                if (UserUtils.getUserUtils(context).isLogin(context)) {
                    startActivity(Intent(context, ShareAct::class.java))
                }

            }
            contactService.id -> {
                startActivity(Intent(context, CustomerServiceActivity::class.java))
            }
            suggestion.id -> {
                if (UserUtils.getUserUtils(context).isLogin(context)) {
                    startActivity(Intent(context, SuggestionActivity::class.java))
                }
            }
            insertQQ.id -> {
                if (!UserUtils.getUserUtils(context).isLogin(context)) {
                    return
                }
                val user = UserUtils.getUserUtils(context).user
                // Uses the same membership test as the display code: a member is lifetime, or has
                // a vipTime that is not yet past (a null vipTime counts as 0). Non-members get a
                // toast and no dialog.
                if (!user.isLifelong && (user.vipTime ?: 0L) < System.currentTimeMillis()) {
                    ToastUtils.show(context, "会员才可加入QQ群")
                    return
                }
                // The dialog is shown first and then filled in with its hint and button styles.
                openQQDialog?.show()
                openQQDialog?.setHint("即将打开QQ聊天")
                openQQDialog?.setCancelMessage(
                    "取消", AppUtil.getColor(context!!, R.color.gray_92),
                    R.drawable.shape_grayea_13_67_left_bottom
                )
                openQQDialog?.setSureMessage(
                    "确定", AppUtil.getColor(context!!, R.color.white),
                    R.drawable.shape_bule3b_13_67_right_bottom
                )
            }
            headerLayout.id -> {
                // The result is discarded; the call to isLogin is itself the whole action for a
                // tap on the header.
                UserUtils.getUserUtils(context).isLogin(context)
            }

        }
    }
}
