/*
 * Robolectric tests of start-up, each run after StandIn.start(). They cover the launcher screen
 * handing over to MainActivity, and the home notice of a member's remaining days. They cover
 * MainActivity's agreement dialog, whose acceptance stores version 1 and configures
 * VideoViewManager and whose refusal closes the app. They cover the double back press that exits.
 */
package com.braravel.videodispose

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import com.braravel.videodispose.dialog.AgreementDialog
import com.braravel.videodispose.ui.activity.LaunchActivity
import com.braravel.videodispose.ui.activity.MainActivity
import com.braravel.videodispose.ui.fragment.HomeFragment
import com.braravel.videodispose.util.InfoUtil
import com.dueeeke.videoplayer.player.VideoViewManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Before
    fun pointAtStandIn() {
        StandIn.start()
    }

    private fun startMain(): MainActivity {
        val main = launchMain()
        // The Application Robolectric created from the manifest must be VideoDisposeApp.
        assertTrue(RuntimeEnvironment.getApplication() is VideoDisposeApp)
        return main
    }

    private fun agreement() = ShadowDialog.getShownDialogs().first { it is AgreementDialog }

    @Test
    fun launcherLeadsToMainWithHome() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(launch).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(launch.isFinishing)
        // 3 days plus one hour is 259,200,000 + 3,600,000 = 262,800,000 ms ahead, which the home
        // notice must show as 3 days.
        val expiry = System.currentTimeMillis() + 3L * 24 * 3600 * 1000 + 3600_000
        com.braravel.videodispose.db.UserUtils.getUserUtils(launch).saveUser(
            com.braravel.videodispose.db.UserBean(id = "7", vipTime = expiry, login = true))
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // The user is saved before MainActivity is built, so HomeFragment has it from its
        // creation.
        val home = main.supportFragmentManager.findFragmentByTag("HOME") as HomeFragment
        assertEquals("会员3天后到期", home.requireView().findViewById<android.widget.TextView>(R.id.notice_tv).text.toString())
    }

    @Test
    fun acceptingTheAgreementStoresTheVersionAndRunsTheSetup() {
        val main = startMain()
        val dialog = agreement()
        assertTrue(dialog.isShowing)
        // The player config is still unset while the agreement waits; btnIKnow is what sets it.
        assertNull(VideoViewManager.getConfig())
        dialog.findViewById<android.view.View>(R.id.btnIKnow).performClick()
        assertEquals(1, InfoUtil.getVersion(main))
        assertNotNull(VideoViewManager.getConfig())
        assertFalse(main.isFinishing)
    }

    @Test
    fun refusingTheAgreementClosesTheApp() {
        val main = startMain()
        agreement().findViewById<android.view.View>(R.id.ivClose).performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun backTwiceWithinASecondExits() {
        val main = startMain()
        // FLAG_TRACKING makes isTracking() true, which the platform's back handling on key-up
        // checks.
        val back = KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_TRACKING)
        assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, back))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("再点击一次退出", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // Sleeping 1100 ms puts the second press more than a second after the first, so it only
        // toasts again. The third press, made at once, closes the activity.
        Thread.sleep(1100)
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, ShadowToast.shownToastCount())
        assertFalse(main.isFinishing)
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back)
        assertTrue(main.isFinishing)
    }
}
