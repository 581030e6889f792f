/*
 * Runs the app's HTTP calls against the server StandIn starts. They are driven through real
 * screens from launchMain: the home tab, the update dialog and its download, the agreement links,
 * and the user refresh on resume. Most tests act on a view, call settle so responses posted to the
 * main thread get handled, and then read views, the shadowed activity queue, toasts or UserUtils.
 * The last test feeds literal responses to Probe, a JsonCallBack subclass that keeps the parsed
 * data, to check how the response envelope is decoded and how its error codes are handled.
 */
package com.braravel.videodispose

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.braravel.videodispose.config.UrlConfig
import com.braravel.videodispose.db.UserUtils
import com.braravel.videodispose.dialog.AgreementDialog
import com.braravel.videodispose.dialog.DownApkDialog
import com.braravel.videodispose.mvp.controller.VersionController
import com.braravel.videodispose.mvp.impl.JsonCallBack
import com.braravel.videodispose.mvp.model.HomeIndexBean
import com.braravel.videodispose.mvp.model.VersionMode
import com.braravel.videodispose.ui.activity.WebActivity
import com.braravel.videodispose.ui.fragment.HomeFragment
import com.braravel.videodispose.ui.fragment.MyFragment
import com.braravel.videodispose.util.InfoUtil
import com.braravel.videodispose.view.NavigationBar
import com.lzy.okgo.model.Response
import com.youth.banner.Banner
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
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

/** The HTTP path against the stand-in server: home page, app update, policy pages, user refresh. */
@RunWith(RobolectricTestRunner::class)
class ServerPathTest {
    @Before
    fun pointAtStandIn() {
        StandIn.start()
    }

    @Test
    fun homePageShowsBannersAndToolsAndReloadsOnPull() {
        val main = launchMain()
        // Looks the home tab up by its fragment tag; the cast throws if that tag holds another
        // fragment.
        val home = main.supportFragmentManager.findFragmentByTag("HOME") as HomeFragment
        val view = home.requireView()
        // Lets the home request finish and its result reach the views.
        settle()
        val banner = view.findViewById<Banner>(R.id.banner)
        assertEquals(View.VISIBLE, banner.visibility)
        // The banner is expected to hold two children; the test clicks each one below.
        assertEquals(2, banner.childCount)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.main_layout).visibility)
        // After the home data loads, InfoUtil's free-advertising flag is expected to be true.
        assertTrue(InfoUtil.getFreeAdvertising(main))
        val swipe = view.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
        assertFalse(swipe.isRefreshing)

        banner.getChildAt(0).performClick()
        val web = shadowOf(main).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component?.className)
        // The first banner opens a web page under the server's base URL.
        assertTrue(web.getStringExtra("URL")!!.startsWith(StandIn.server.baseUrl()))
        banner.getChildAt(1).performClick()
        // The second banner switches tabs; idling runs the fragment transaction, after which the
        // fragment tagged RESEARCH is a MyFragment.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(main.supportFragmentManager.findFragmentByTag("RESEARCH") is MyFragment)

        // Calling onRefresh directly sets the swipe layout refreshing, and settle lets the reload
        // return and clear it.
        home.onRefresh()
        assertTrue(swipe.isRefreshing)
        settle()
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun aNewerVersionIsOfferedDownloadedAndInstalled() {
        val main = launchMain()
        // The version check runs on launch; settle lets its answer arrive and show the update
        // dialog.
        settle()
        // Takes the first shown DownApkDialog; first throws if none was shown.
        val dialog = ShadowDialog.getShownDialogs().first { it is DownApkDialog } as DownApkDialog
        assertTrue(dialog.findViewById<TextView>(R.id.hint).text.contains("修复已知问题"))
        // An update that is not mandatory keeps its cancel button visible.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.cancel).visibility)
        // Confirming downloads newApk.apk into filesDir; its text must contain the marker the
        // server puts in it.
        dialog.findViewById<View>(R.id.sure).performClick()
        settle()
        val apk = File(main.filesDir, "newApk.apk")
        assertTrue(apk.readText().contains("stand-in server"))
        // The install intent is recorded on the application: a VIEW of a fileProvider content URI
        // with the APK MIME type.
        val install = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("com.braravel.videodispose.fileProvider", install.data!!.authority)
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test
    fun aMandatoryUpdateCannotBeCancelledAndAFailedDownloadToasts() {
        // A plain Activity hosts the dialog, so that only the dialog and VersionController run,
        // with no app screen.
        val main = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val dialog = DownApkDialog(main)
        // mandatoryUpgrade = 1 hides the cancel button.
        dialog.show(VersionMode(code = 9, downloadUrl = "x", mandatoryUpgrade = 1))
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.cancel).visibility)
        // A download from a path the server does not have ends in the failure toast within 800 ms.
        VersionController(main).linkSuc(StandIn.server.baseUrl() + "/assets/missing.apk")
        settle(800)
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun agreementLinksOpenTheirPages() {
        val main = launchMain()
        val dialog = ShadowDialog.getShownDialogs().first { it is AgreementDialog }
        val text = dialog.findViewById<TextView>(R.id.tvContent).text as android.text.Spanned
        val spans = text.getSpans(0, text.length, android.text.style.ClickableSpan::class.java)
        // Clicks each clickable span of the dialog text in order and keeps the intent each one
        // starts.
        val opened = spans.map {
            it.onClick(dialog.findViewById(R.id.tvContent))
            shadowOf(main).nextStartedActivity
        }
        // The spans open the agreement and then the privacy page, each passed as the URL extra.
        assertEquals(listOf(UrlConfig.agreement, UrlConfig.privacy), opened.map { it.getStringExtra("URL") })
        assertTrue(UrlConfig.agreement.endsWith("agreement.html"))
        val web = Robolectric.buildActivity(WebActivity::class.java, opened[0]).setup().get()
        // The web screen loads exactly the URL it was given.
        assertEquals(UrlConfig.agreement, shadowOf(web.findViewById<android.webkit.WebView>(R.id.web)).lastLoadedUrl)
        // Fetches the page with OkHttp, blocking on the test thread, to check that the server
        // serves its content.
        val page = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(UrlConfig.agreement).build()).execute()
        assertTrue(page.body()!!.string().contains("用户协议"))
    }

    @Test
    fun resumingRefreshesTheUserAndAnUnknownTokenLogsOut() {
        val app = RuntimeEnvironment.getApplication()
        val user = loggedInUser(app) { nickname = "服务器昵称"; num = 7 }
        // The controller is kept so the test can pause and resume MainActivity later.
        val controller = launchMainController()
        val main = controller.get()
        // The second navigation item opens the tab whose fragment is tagged RESEARCH.
        main.findViewById<NavigationBar>(R.id.navigation_bar).getChildAt(1).performClick()
        settle()
        // The nickname stored in the app is replaced by the one set on the server.
        assertEquals("服务器昵称", UserUtils.getUserUtils(app).user.nickname)
        val my = main.supportFragmentManager.findFragmentByTag("RESEARCH") as MyFragment
        assertEquals("剩余体验次数：7次", my.requireView().findViewById<TextView>(R.id.left_over).text.toString())

        // With the token removed from the server, the refresh that runs on resume logs the stored
        // user out.
        StandIn.server.usersByToken.remove(user.token)
        controller.pause().resume()
        settle()
        assertFalse(UserUtils.getUserUtils(app).isLogin())
        // After logout, the not_login_layout text is expected to show the login prompt.
        assertEquals("点击登录", my.requireView().findViewById<TextView>(R.id.not_login_layout).text.toString())
    }

    /**
     * Keeps the last data handed to onSuccess(HomeIndexBean?); the response overload called below
     * is inherited from JsonCallBack.
     */
    private class Probe : JsonCallBack<HomeIndexBean>(RuntimeEnvironment.getApplication()) {
        var data: HomeIndexBean? = null
        override fun onSuccess(data: HomeIndexBean?) {
            this.data = data
        }
    }

    @Test
    fun theEnvelopeDecryptsDataAndReportsErrors() {
        // Encrypts a JSON body with DES in ECB mode with PKCS5 padding under the key shown, then
        // writes each byte as two lower-case hex digits.
        val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec("CHANGEME".toByteArray())))
        val hex = cipher.doFinal("{\"wpm\":1}".toByteArray()).joinToString("") { "%02x".format(it) }
        val probe = Probe()
        // A data field that is a hex string is decrypted and parsed; a data field that is a plain
        // object is parsed as it is.
        probe.onSuccess(Response.success("{\"code\":0,\"message\":\"ok\",\"data\":\"$hex\"}"))
        assertEquals(1, probe.data!!.wpm)
        probe.onSuccess(Response.success("{\"code\":0,\"message\":\"ok\",\"data\":{\"wpm\":2}}"))
        assertEquals(2, probe.data!!.wpm)

        // A non-zero code shows the response's message as a toast.
        probe.onSuccess(Response.success("{\"code\":1,\"message\":\"余额不足\",\"data\":null}"))
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast())
        // A body that is not JSON shows the generic failure toast.
        probe.onSuccess(Response.success("<html>"))
        assertEquals("处理失败，请稍后再试", ShadowToast.getTextOfLatestToast())

        val app = RuntimeEnvironment.getApplication()
        loggedInUser(app)
        // Code 2002 shows a toast and clears the stored login.
        probe.onSuccess(Response.success("{\"code\":2002,\"message\":\"token\",\"data\":null}"))
        assertEquals("登陆失效", ShadowToast.getTextOfLatestToast())
        assertFalse(UserUtils.getUserUtils(app).isLogin())
    }
}
