/*
 * Exercises paid and earned uses with Robolectric: buying VIP through orders held by
 * StandIn.server, a failed price list, the save gate that spends free uses and offers a rewarded
 * video, daily sign-in, sharing, and share milestones. Each test starts StandIn first, and most
 * create a user with loggedInUser whose fields (num, vipTime, claimedLevels) are checked after the
 * UI acts. dialog<T>() finds the newest showing dialog of a type. installWeChat registers the
 * com.tencent.mm package, and the tests show payment and share options depend on that package
 * being present. openMember builds OpenMemberAct and settles before the price list is read.
 */
package com.braravel.videodispose

import android.Manifest
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.braravel.videodispose.config.UrlConfig
import com.braravel.videodispose.dialog.PayWayDialog
import com.braravel.videodispose.dialog.RewardDialog
import com.braravel.videodispose.dialog.ShareDialog
import com.braravel.videodispose.dialog.SignDialog
import com.braravel.videodispose.dialog.VipDialog
import com.braravel.videodispose.dialog.WithDrawDialog
import com.braravel.videodispose.ui.activity.share.ShareAct
import com.braravel.videodispose.ui.activity.sign.SignAct
import com.braravel.videodispose.ui.activity.user.OpenMemberAct
import com.braravel.videodispose.ui.activity.video.PlayAndSaveVideoActivity
import com.braravel.videodispose.util.InfoUtil
import com.braravel.videodispose.db.UserUtils
import com.braravel.videodispose.view.ShareProgressView
import com.braravel.videodispose.view.SignView
import com.braravel.videodispose.wxapi.WXEntryActivity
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
class MembershipTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun pointAtStandIn() {
        StandIn.start()
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * last() throws when no showing dialog of type T exists, so a missing dialog fails the test
     * with that exception.
     */
    private inline fun <reified T> dialog() = ShadowDialog.getShownDialogs().last { it is T && it.isShowing } as T
    /**
     * Registers a PackageInfo under the name com.tencent.mm with a one-entry signature array, so
     * package lookups for that name succeed.
     */
    private fun installWeChat() = shadowOf(app.packageManager).installPackage(
        PackageInfo().apply { packageName = "com.tencent.mm"; signatures = arrayOf(Signature("00")) })

    /**
     * The settle lets the price request finish before callers read the adapter.
     */
    private fun openMember(): OpenMemberAct {
        val act = Robolectric.buildActivity(OpenMemberAct::class.java).setup().get()
        settle()
        return act
    }

    /**
     * Laying out at 1080×2000 makes the list bind its rows, so the view holder at position exists;
     * a row that is not laid out gives null and the `!!` throws.
     */
    private fun OpenMemberAct.openRow(position: Int) {
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.open).performClick()
    }

    @Test
    fun buyingVipPaysThroughTheServerAndOnlyAPaidOrderCloses() {
        val user = loggedInUser(app)
        var act = openMember()
        // The server's price list has three entries.
        assertEquals(3, act.adapter!!.itemCount)
        act.openRow(0)
        // Before the package is installed, buying stops with a toast and opens no sheet.
        assertEquals("未安装支付应用", toast())

        installWeChat()
        act.openRow(0)
        val sheet = dialog<PayWayDialog>()
        // With the package present, only one pay option shows and the other is GONE.
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.wechat_pay).visibility)
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.ali_pay).visibility)
        sheet.findViewById<View>(R.id.wechat_pay).performClick()
        settle()
        // havePay returns the pay number the app stored, which is the key to the order on the
        // server.
        val payNo = InfoUtil.havePay(act)
        val order = StandIn.server.orders[payNo]!!
        // Row 0 with the visible option gives channel 0 and price id "1".
        assertEquals(0, order.payChannel)
        assertEquals("1", order.pricesId)

        // A fresh member screen stays open while the order is unpaid, and vipTime stays 0.
        val controller = Robolectric.buildActivity(OpenMemberAct::class.java).setup()
        settle()
        assertFalse(controller.get().isFinishing)
        assertEquals(0L, user.vipTime)
        order.paid = true
        // Pausing and resuming makes the screen check the order again; once it is paid, the screen
        // toasts, finishes and sets vipTime in the future.
        controller.pause().resume()
        settle()
        assertEquals("支付成功", toast())
        assertTrue(controller.get().isFinishing)
        assertTrue(user.vipTime > System.currentTimeMillis())
    }

    @Test
    fun aFailedPriceListShowsTheErrorLayoutWithReload() {
        loggedInUser(app)
        val prices = UrlConfig.getPrices
        // Points the price request at a path the server does not serve, so loading fails and the
        // reload view shows.
        UrlConfig.getPrices = StandIn.server.baseUrl() + "/video/price/none"
        val act = openMember()
        val reload = act.findViewById<View>(R.id.reload)
        assertTrue(reload.isShown)
        // Restored before reload is tapped, so the retry loads the real three-row list and hides
        // the reload view.
        UrlConfig.getPrices = prices
        reload.performClick()
        settle()
        assertFalse(reload.isShown)
        assertEquals(3, act.adapter!!.itemCount)
    }

    /**
     * Opens the player on a local file with TYPE 1 and storage permissions granted, as the
     * save-gate tests need.
     */
    private fun saveScreen(): PlayAndSaveVideoActivity {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val video = makeVideo(File(app.cacheDir, "clip.mp4"))
        val intent = Intent(app, PlayAndSaveVideoActivity::class.java).putExtra("PATH", video.path).putExtra("TYPE", 1)
        return Robolectric.buildActivity(PlayAndSaveVideoActivity::class.java, intent).setup().get()
    }

    @Test
    fun theSaveGateUsesFreeUsesThenOffersTheRewardedVideo() {
        acceptAgreement(app)
        // The ad flag is on, so running out of uses can lead to the reward offer.
        InfoUtil.putFreeAdvertising(app, true)
        val user = loggedInUser(app) { num = 1 }
        val screen = saveScreen()
        screen.findViewById<View>(R.id.saveBtn).performClick()
        settle()
        // With num = 1, the first save spends it (1 → 0), shows the success dialog and disables
        // the save button.
        assertEquals(0, user.num)
        assertTrue(dialog<com.braravel.videodispose.dialog.SaveSucDialog>().isShowing)
        assertFalse(screen.findViewById<View>(R.id.saveBtn).isEnabled)

        screen.findViewById<View>(R.id.saveBtn).performClick()
        settle()
        // With 0 uses, the VIP dialog comes first; cancelling it brings up the reward dialog.
        val vip = dialog<VipDialog>()
        vip.findViewById<View>(R.id.dialogCancel).performClick()
        dialog<RewardDialog>().findViewById<View>(R.id.look_reward).performClick()
        settle()
        // Watching the reward sets num from 0 to 3, matching the toast.
        assertEquals("领取成功，次数+3", toast())
        assertEquals(3, user.num)

        screen.findViewById<View>(R.id.saveBtn).performClick()
        settle()
        // Forcing num back to 0 brings the VIP dialog again, and its submit button opens
        // OpenMemberAct.
        user.num = 0
        screen.findViewById<View>(R.id.saveBtn).performClick()
        settle()
        dialog<VipDialog>().findViewById<View>(R.id.dialogSubmit).performClick()
        assertEquals(OpenMemberAct::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun noRewardIsOfferedWithoutTheAdFlagAndAMemberAlwaysSaves() {
        acceptAgreement(app)
        // The ad flag is off, so cancelling the VIP dialog shows no reward dialog.
        InfoUtil.putFreeAdvertising(app, false)
        val user = loggedInUser(app) { num = 0 }
        val screen = saveScreen()
        screen.findViewById<View>(R.id.saveBtn).performClick()
        settle()
        dialog<VipDialog>().findViewById<View>(R.id.dialogCancel).performClick()
        assertFalse(ShadowDialog.getShownDialogs().any { it is RewardDialog && it.isShowing })

        // A vipTime one day ahead makes the user a member: the save goes through and num stays 0.
        user.vipTime = System.currentTimeMillis() + 24 * 3600 * 1000L
        screen.findViewById<View>(R.id.saveBtn).performClick()
        settle()
        assertTrue(dialog<com.braravel.videodispose.dialog.SaveSucDialog>().isShowing)
        assertEquals(0, user.num)
    }

    @Test
    fun dailySignInWatchesTheVideoThenAddsAUse() {
        acceptAgreement(app)
        val user = loggedInUser(app) { num = 2 }
        // The sign screen shows num, "2" for this user.
        val sign = Robolectric.buildActivity(SignAct::class.java).setup().get()
        settle()
        assertEquals("2", sign.findViewById<TextView>(R.id.number).text.toString())
        // Exactly one sign tile is clickable for this user.
        val tiles = sign.findViewById<SignView>(R.id.sign_view).clickables()
        assertEquals(1, tiles.size)
        tiles[0].performClick()
        // Watching the video in the sign dialog adds one use (2 → 3), updates the number view and
        // disables every tile.
        dialog<SignDialog>().findViewById<View>(R.id.look).performClick()
        settle()
        assertEquals("签到成功，次数+1", toast())
        assertEquals(3, user.num)
        assertEquals("3", sign.findViewById<TextView>(R.id.number).text.toString())
        assertTrue(sign.findViewById<SignView>(R.id.sign_view).clickables().none { it.isEnabled })

        // Points sign-in info at an unserved path, so a new sign screen shows its reload view.
        UrlConfig.signInInfo = StandIn.server.baseUrl() + "/video/user/none"
        val failed = Robolectric.buildActivity(SignAct::class.java).setup().get()
        settle()
        assertTrue(failed.findViewById<View>(R.id.reload).isShown)
    }

    @Test
    fun sharingUsesTheUsersLinkAndMarksTheAnswerAsAShare() {
        val user = loggedInUser(app)
        // Stores a share URL on the saved user; the share dialog must carry that URL.
        UserUtils.getUserUtils(app).let { it.saveUser(it.user.copy(shearUrl = "http://share.test/u/${user.id}")) }
        val share = Robolectric.buildActivity(ShareAct::class.java).setup().get()
        settle()
        share.findViewById<View>(R.id.share).performClick()
        val sheet = dialog<ShareDialog>()
        // The dialog's url field is private, so it is read by reflection; renaming that field
        // breaks this line.
        assertEquals("http://share.test/u/${user.id}", ShareDialog::class.java.getDeclaredField("url").apply { isAccessible = true }.get(sheet))
        sheet.findViewById<View>(R.id.wechat).performClick()
        // Without the matching package, each share option stops with its own toast.
        assertEquals("未安装微信", toast())
        share.findViewById<View>(R.id.share).performClick()
        dialog<ShareDialog>().findViewById<View>(R.id.qq_zoom).performClick()
        assertEquals("未安装QQ", toast())

        installWeChat()
        // type is preset to login so the assertion below shows the share tap sets it to share.
        WXEntryActivity.type = WXEntryActivity.login
        share.findViewById<View>(R.id.share).performClick()
        dialog<ShareDialog>().findViewById<View>(R.id.wechat_zoom).performClick()
        assertEquals(WXEntryActivity.share, WXEntryActivity.type)
    }

    @Test
    fun shareMilestonesAreClaimedOnceAndWithdrawOpensItsDialog() {
        // shares = 3 shows as "3" shared and "3.00" money.
        val user = loggedInUser(app) { shares = 3; num = 0 }
        val share = Robolectric.buildActivity(ShareAct::class.java).setup().get()
        settle()
        assertEquals("3", share.findViewById<TextView>(R.id.now_count).text.toString())
        assertEquals("3.00", share.findViewById<TextView>(R.id.money).text.toString())
        val claimable = share.findViewById<ShareProgressView>(R.id.share_progress).clickables()
        // Two milestones are claimable at three shares.
        assertEquals(2, claimable.size)
        claimable[0].performClick()
        settle()
        assertEquals("领取成功", toast())
        // Claiming the first records level 1 and raises num from 0 to 3.
        assertEquals(listOf(1), user.claimedLevels)
        assertEquals(3, user.num)
        share.findViewById<View>(R.id.withdraw).performClick()
        assertTrue(dialog<WithDrawDialog>().isShowing)
        // The receive button gives a toast and opens no dialog.
        share.findViewById<View>(R.id.receive).performClick()
        assertEquals("领取", toast())
    }
}
