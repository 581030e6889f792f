/*
 * Tests the research list and its detail list under Robolectric, against the server StandIn starts
 * before each test. Each test waits for a list to fill through loaded and forces a reload through
 * pull. It then clicks rows through click and reads the next started activity from the shadows to
 * see where each row leads. The detail test also opens the preview and video screens from the
 * captured intents. Last, it waits for the server to record one view for each of the three detail
 * items.
 */
package com.braravel.videodispose

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.braravel.videodispose.ui.activity.ResearchDetailListAct
import com.braravel.videodispose.ui.activity.WebActivity
import com.braravel.videodispose.ui.activity.login.LoginActivity
import com.braravel.videodispose.ui.activity.pic.PreviewImgAct
import com.braravel.videodispose.ui.activity.video.VideoPlayAct
import com.braravel.videodispose.ui.fragment.ResearchFragment
import com.braravel.videodispose.view.video.MVideoView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The research screens, which no tab of this version reaches: the list hosted directly in the
 * main screen, and the detail list with what each kind of item opens.
 */
@RunWith(RobolectricTestRunner::class)
class ResearchTest {
    /**
     * The Robolectric application, whose shadow holds the queue of started activities that the
     * first test clears before its clicks.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Clears the UserUtils and EventBus singletons and points UrlConfig's hosts and the upload
        // host at the server, so a user stored by one test is gone in the next.
        StandIn.start()
    }

    /**
     * Waits up to ten seconds for the adapter to hold at least count rows, then measures and lays
     * the list out at 1080x1920 so that view holders exist; without the layout
     * findViewHolderForAdapterPosition returns null and click fails on its !!. Returns the same
     * list so the call can be chained.
     */
    private fun RecyclerView.loaded(count: Int): RecyclerView {
        settleUntil(10_000) { adapter!!.itemCount >= count }
        measure(0, 0); layout(0, 0, 1080, 1920)
        return this
    }

    /** Drags the list's refresh layout down and lets it refresh, reload and close. */
    private fun pull(list: RecyclerView) {
        // The refresh layout must be the list's direct parent; the cast throws otherwise.
        val layout = list.parent as SmartRefreshLayout
        // Keeps every state the layout passes through, because by the time the loop below ends the
        // refresh is over and only this history shows it happened.
        val states = mutableListOf<RefreshState>()
        layout.setOnMultiListener(object : SimpleMultiListener() {
            override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) { states += newState }
        })
        val looper = shadowOf(android.os.Looper.getMainLooper())
        // One touch at x 100 and the given y, followed by 16 ms of main looper time, so the
        // layout's animations advance between events.
        fun touch(action: Int, y: Float) = layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100f, y, 0))
            .also { looper.idleFor(Duration.ofMillis(16)) }
        touch(MotionEvent.ACTION_DOWN, 10f)
        // Twenty moves from y 20 to y 400 in 20 px steps pull the header down before it is
        // released at 400.
        for (y in 20..400 step 20) touch(MotionEvent.ACTION_MOVE, y.toFloat())
        touch(MotionEvent.ACTION_UP, 400f)
        // Idles in 100 ms steps until the layout has been Refreshing and is back at None, that is,
        // the reload ran and the header closed; the asserts below fail if ten seconds pass first.
        settleUntil(10_000) { looper.idleFor(Duration.ofMillis(100)); RefreshState.Refreshing in states && layout.state == RefreshState.None }
        assertTrue(RefreshState.Refreshing in states)
        assertEquals(RefreshState.None, layout.state)
    }

    /**
     * Clicks the row view at an adapter position; the !! fails if that row has no view holder, as
     * when the list was never laid out.
     */
    private fun RecyclerView.click(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    @Test
    fun theListOpensAnEntryForALoggedInUserAndAVipEntryForAMemberOnly() {
        val host = launchMain()
        val fragment = ResearchFragment()
        // commitNow runs the transaction at once, so requireView works on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).loaded(2)
        pull(list)
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("视频去水印教程", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.name).text.toString())

        // Empties the application's queue of started activities before the clicks whose results
        // are read.
        shadowOf(app).clearNextStartedActivities()
        // With no user stored, the first row leads to LoginActivity.
        list.click(0)
        assertEquals(LoginActivity::class.java.name, shadowOf(host).nextStartedActivity?.component?.className)

        loggedInUser(app)
        // Once loggedInUser has stored a user, the second row shows a dialog and starts no
        // activity.
        list.click(1)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(null, shadowOf(host).nextStartedActivity)
        list.click(0)
        val detail = shadowOf(host).nextStartedActivity
        assertEquals(ResearchDetailListAct::class.java.name, detail.component?.className)
        // The detail list is started with ID 1; getIntExtra's default of 0 would show a missing
        // extra.
        assertEquals(1, detail.getIntExtra("ID", 0))
    }

    @Test
    fun eachDetailKindOpensItsScreenAndCountsTheView() {
        // Builds the detail screen directly, with the same ID extra the list passes.
        val act = Robolectric.buildActivity(ResearchDetailListAct::class.java,
            Intent(app, ResearchDetailListAct::class.java).putExtra("ID", 1)).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.recyclerView).loaded(3)
        pull(list)
        assertEquals(3, list.adapter!!.itemCount)

        list.click(0)
        val web = shadowOf(act).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component?.className)
        // The web row opens the agreement page under the server's base URL.
        assertEquals(StandIn.server.baseUrl() + "/assets/policy/agreement.html", web.getStringExtra("URL"))

        list.click(1)
        val picture = shadowOf(act).nextStartedActivity
        assertEquals(PreviewImgAct::class.java.name, picture.component?.className)
        // Builds the preview from the captured intent; a tap on its image finishes it.
        val preview = Robolectric.buildActivity(PreviewImgAct::class.java, picture).setup().get()
        preview.findViewById<View>(R.id.img).performClick()
        assertTrue(preview.isFinishing)

        list.click(2)
        val video = shadowOf(act).nextStartedActivity
        assertEquals(VideoPlayAct::class.java.name, video.component?.className)
        val player = Robolectric.buildActivity(VideoPlayAct::class.java, video).setup().get()
        // Half a second for the player to start before isPlaying is checked.
        settle(500)
        assertTrue(player.findViewById<MVideoView>(R.id.videoView).isPlaying)

        // Waits until the server has recorded at least three entries, then expects item ids 11, 12
        // and 13 to be counted once each.
        settleUntil(10_000) { StandIn.server.courtyardViews.size >= 3 }
        assertEquals(mapOf(11 to 1, 12 to 1, 13 to 1), StandIn.server.courtyardViews.toMap())
    }
}
