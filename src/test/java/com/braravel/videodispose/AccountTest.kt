/*
 * Robolectric tests of the account screens, each run after StandIn.start(). The login tests click
 * through LoginActivity, feeding in a WeChat SendAuth response or a QQ activity result where
 * needed. They then check that the stored user is logged in and that StandIn.server.usersByToken
 * holds a login key built from the device id, the WeChat code or the QQ openid. The other tests
 * drive the My tab, settings, customer service and feedback screens, checking texts, toasts,
 * HintDialogs, the stored user and what StandIn.server received.
 */
package com.braravel.videodispose

import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import com.braravel.videodispose.db.UserBean
import com.braravel.videodispose.db.UserUtils
import com.braravel.videodispose.dialog.hint.HintDialog
import com.braravel.videodispose.mvp.model.TypeEventMode
import com.braravel.videodispose.ui.activity.login.LoginActivity
import com.braravel.videodispose.ui.activity.user.CustomerServiceActivity
import com.braravel.videodispose.ui.activity.user.SettingAct
import com.braravel.videodispose.ui.activity.user.SuggestionActivity
import com.braravel.videodispose.ui.fragment.MyFragment
import com.braravel.videodispose.util.TransformUtils
import com.braravel.videodispose.view.NavigationBar
import com.braravel.videodispose.wxapi.WXEntryActivity
import com.luck.picture.lib.entity.LocalMedia
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun pointAtStandIn() {
        StandIn.start()
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun loginNeedsTheAgreementAndLogsAVisitorIn() {
        // ANDROID_ID is set so the visitor login key has a known value, checked below as
        // "device:device-a".
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "device-a")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.visitorsLogin).performClick()
        // Before the linkLayout click every login button only toasts the agreement request. After
        // it, the WeChat and QQ buttons reach their install checks, which fail because
        // Robolectric's package manager has neither app.
        assertEquals("请同意《用户协议》和《隐私协议》", toast())
        login.findViewById<View>(R.id.linkLayout).performClick()
        login.findViewById<View>(R.id.weiXinLoginBtn).performClick()
        assertEquals("未安装微信", toast())
        login.findViewById<View>(R.id.qqLoginBtn).performClick()
        assertEquals("未安装QQ", toast())
        login.findViewById<View>(R.id.visitorsLogin).performClick()
        settle()
        val user = UserUtils.getUserUtils(app).user
        assertTrue(user.isLogin)
        assertEquals("device:device-a", StandIn.server.usersByToken[user.token]!!.loginKey)
        assertTrue(login.isFinishing)
    }

    @Test
    fun theWeChatAppsAnswerLogsInWithItsCode() {
        // A package com.tencent.mm with a signature entry is enough for the WeChat button to go
        // ahead.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm"; signatures = arrayOf(android.content.pm.Signature("00")) })
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.linkLayout).performClick()
        login.findViewById<View>(R.id.weiXinLoginBtn).performClick()
        settle(500)
        // The button records a login request in WXEntryActivity.type before any reply arrives.
        assertEquals(WXEntryActivity.login, WXEntryActivity.type)
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        // errCode 0 is the WeChat SDK's success code, and the login key becomes "wx:" plus this
        // code.
        entry.onResp(SendAuth.Resp().apply { errCode = 0; code = "wx-auth-code" })
        settle()
        val user = UserUtils.getUserUtils(app).user
        assertTrue(user.isLogin)
        assertEquals("wx:wx-auth-code", StandIn.server.usersByToken[user.token]!!.loginKey)
    }

    @Test
    fun theQQAppsAnswerLogsInWithItsOpenId() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mobileqq" })
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.linkLayout).performClick()
        login.findViewById<View>(R.id.qqLoginBtn).performClick()
        // With QQ installed, the button starts an activity for result in the QQ package.
        // receiveResult hands the JSON, under Tencent.RESPONSE, back to LoginActivity's
        // onActivityResult.
        val qq = shadowOf(login).nextStartedActivityForResult
        assertEquals("com.tencent.mobileqq", qq.intent.`package`)
        shadowOf(login).receiveResult(qq.intent, android.app.Activity.RESULT_OK, android.content.Intent().putExtra(
            com.tencent.tauth.Tencent.RESPONSE, """{"openid":"qq-open-id","access_token":"t","expires_in":"7776000"}"""))
        settle()
        val user = UserUtils.getUserUtils(app).user
        assertTrue(user.isLogin)
        // The key is "qq:" plus the openid from that JSON; the access token is not part of it.
        assertEquals("qq:qq-open-id", StandIn.server.usersByToken[user.token]!!.loginKey)
    }

    private fun myFragment(): MyFragment {
        val main = launchMain()
        // The second child of the navigation bar opens the tab whose fragment is registered under
        // the tag "RESEARCH".
        main.findViewById<NavigationBar>(R.id.navigation_bar).getChildAt(1).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return main.supportFragmentManager.findFragmentByTag("RESEARCH") as MyFragment
    }

    private fun MyFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun myTabShowsEachMembershipState() {
        val my = myFragment()
        // Logged out, the status shows the VIP offer, and a header tap opens LoginActivity.
        assertEquals("开通VIP，所有功能全免费", my.text(R.id.vip_status_tv))
        my.requireView().findViewById<View>(R.id.headerLayout).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        fun show(user: UserBean) {
            // Each user is saved as logged in, then the main looper is idled so anything the save
            // posted runs before the checks.
            UserUtils.getUserUtils(app).saveUser(user.copy(login = true))
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        // num = 2 shows as the remaining trial count, and with no vipTime the button offers to
        // buy.
        show(UserBean(id = "7", nickname = "小明", num = 2))
        assertEquals("剩余体验次数：2次", my.text(R.id.left_over))
        assertEquals("ID:7", my.text(R.id.id_number))
        assertEquals("立即开通", my.text(R.id.buyMember))
        // 10 days is 864,000,000 ms. A vipTime that far ahead reads as a coming expiry with a
        // renew label; the same distance back reads as a past expiry with a reopen label.
        val future = System.currentTimeMillis() + 10L * 24 * 3600 * 1000
        show(UserBean(id = "7", vipTime = future))
        assertEquals("会员" + TransformUtils.stampToDate(future) + "到期", my.text(R.id.vip_status_tv))
        assertEquals("立即续费", my.text(R.id.buyMember))
        val past = System.currentTimeMillis() - 10L * 24 * 3600 * 1000
        show(UserBean(id = "7", vipTime = past))
        assertEquals("已于" + TransformUtils.stampToDate(past) + "到期", my.text(R.id.vip_status_tv))
        assertEquals("重新开通", my.text(R.id.buyMember))
        // isLifelong takes precedence over an expired vipTime.
        show(UserBean(id = "7", isLifelong = true, vipTime = past))
        assertEquals("终身会员", my.text(R.id.vip_status_tv))
        assertEquals(View.VISIBLE, my.requireView().findViewById<View>(R.id.vip_status).visibility)
    }

    @Test
    fun qqGroupIsForMembersOnly() {
        val my = myFragment()
        loggedInUser(app)
        // After TypeEventMode(1) is posted on the default EventBus, the join button is disabled
        // for a user who is not lifelong. Once lifelong, its text changes, and its HintDialog's
        // confirm button tries to open QQ, which is not installed.
        EventBus.getDefault().post(TypeEventMode(1))
        val insertQQ = my.requireView().findViewById<TextView>(R.id.insertQQ)
        assertFalse(insertQQ.isEnabled)
        UserUtils.getUserUtils(app).saveUser(UserUtils.getUserUtils(app).user.copy(isLifelong = true))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("申请加入", insertQQ.text.toString())
        insertQQ.performClick()
        val dialog = ShadowDialog.getShownDialogs().first { it is HintDialog } as HintDialog
        assertEquals("即将打开QQ聊天", dialog.getHintView().text.toString())
        dialog.getSureTv().performClick()
        assertEquals("未安装QQ", toast())
    }

    @Test
    fun settingsLogOutCancelTheAccountAndClearTheCache() {
        val user = loggedInUser(app)
        // 300 × 1024 = 307,200 bytes, which the screen shows as 0.3MB.
        File(app.cacheDir, "junk.bin").writeBytes(ByteArray(300 * 1024))
        var settings = Robolectric.buildActivity(SettingAct::class.java).setup().get()
        assertEquals("V1.0.0", settings.findViewById<TextView>(R.id.version_tv).text.toString())
        assertEquals("0.3MB", settings.findViewById<TextView>(R.id.cache_tv).text.toString())
        settings.findViewById<View>(R.id.clear_Cache).performClick()
        assertEquals("0.0MB", settings.findViewById<TextView>(R.id.cache_tv).text.toString())
        assertFalse(File(app.cacheDir, "junk.bin").exists())

        // ShadowDialog keeps every dialog shown so far, hence the last HintDialog. Confirming
        // cancels the account: after settle the server no longer knows the token, the user is
        // logged out and the screen closes.
        settings.findViewById<View>(R.id.tvCancle).performClick()
        (ShadowDialog.getShownDialogs().last { it is HintDialog } as HintDialog).getSureTv().performClick()
        settle()
        assertFalse(StandIn.server.usersByToken.containsKey(user.token))
        assertFalse(UserUtils.getUserUtils(app).isLogin())
        assertTrue(settings.isFinishing)

        // The plain log-out is checked without settle, so it must end the local login within the
        // click.
        loggedInUser(app)
        settings = Robolectric.buildActivity(SettingAct::class.java).setup().get()
        settings.findViewById<View>(R.id.login_out).performClick()
        (ShadowDialog.getShownDialogs().last { it is HintDialog } as HintDialog).getSureTv().performClick()
        assertFalse(UserUtils.getUserUtils(app).isLogin())
    }

    @Test
    fun customerServiceCopiesTheWeChatId() {
        val service = Robolectric.buildActivity(CustomerServiceActivity::class.java).setup().get()
        service.findViewById<View>(R.id.qqServiceBtn).performClick()
        assertEquals("未安装QQ", toast())
        service.findViewById<View>(R.id.weiXinServiceBtn).performClick()
        // The WeChat button copies the R.string.wx_service text to the clipboard; the QQ button
        // fails for lack of the app.
        assertEquals("复制成功", toast())
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(app.getString(R.string.wx_service), clip.getItemAt(0).text.toString())
    }

    @Test
    fun feedbackChecksItsInputAndSendsTextWithPictures() {
        loggedInUser(app)
        val activity = Robolectric.buildActivity(SuggestionActivity::class.java).setup().get()
        val input = activity.findViewById<TextView>(R.id.inputSuggestion)
        // Empty text with no picture is refused, a two-character text is refused as too short, and
        // 320 characters are cut to 300, which the counter shows as 300/300.
        activity.findViewById<View>(R.id.publishBtn).performClick()
        assertEquals("请选择上传图片或者内容", toast())
        input.text = "太慢"
        activity.findViewById<View>(R.id.publishBtn).performClick()
        assertEquals("再多说点哦", toast())
        input.text = "a".repeat(320)
        assertEquals(300, input.text.length)
        assertEquals("300/300", activity.findViewById<TextView>(R.id.onTextChangeObserver).text.toString())

        val recycler = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler)
        // measure and layout make the RecyclerView bind its holders, so the item at position 0
        // exists to be clicked.
        recycler.measure(0, 0); recycler.layout(0, 0, 1000, 1000)
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivAdd).performClick()
        // ivAdd starts an activity from the picture library. Its result is then handed in directly
        // through onResult, as one 2048-byte file.
        assertTrue(shadowOf(activity).nextStartedActivity.component!!.className.startsWith("com.luck.picture.lib"))
        val picture = File(app.cacheDir, "shot.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        activity.onResult(mutableListOf(LocalMedia().apply { realPath = picture.path }))
        input.text = "导出的视频没有声音"
        activity.findViewById<View>(R.id.publishBtn).performClick()
        // The send must finish within settle(2500). The last feedback StandIn.server holds carries
        // the content and one image.
        settle(2500)
        assertEquals("提交成功", toast())
        val sent = StandIn.server.feedback.last()
        assertEquals("导出的视频没有声音", sent.getString("content"))
        assertEquals(1, sent.getJSONArray("images").size)
        assertTrue(activity.isFinishing)
    }
}
