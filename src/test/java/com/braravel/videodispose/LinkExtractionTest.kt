/*
 * Drives the link-extraction screen reached from the Home tiles through Robolectric, feeding it
 * links to files put on StandIn.server and following the app to whatever screen it starts next.
 * setUp starts StandIn and clears LinkUrlDialog.str before every test. openFromHome stores the
 * built activity in screen, which extract and awaitScreen then read, so a test must set screen
 * before it calls either. extract types text into the link field and taps the extract button.
 * awaitScreen polls for the next started activity and builds it, and awaitToast waits for a given
 * toast. The tests cover a video link played and saved, a clipboard offer, a picture grid, and the
 * rejection toasts.
 */
package com.braravel.videodispose

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.braravel.videodispose.config.Config
import com.braravel.videodispose.ui.activity.linkurl.LinkFormUrlActivity
import com.braravel.videodispose.ui.activity.linkurl.LinkUrlImgActivity
import com.braravel.videodispose.ui.activity.linkurl.MoreLogoActivity
import com.braravel.videodispose.ui.activity.video.PlayAndSaveVideoActivity
import com.braravel.videodispose.view.TitleLayout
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
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Link extraction from the Home tiles, against links to files the stand-in server holds. */
@RunWith(RobolectricTestRunner::class)
class LinkExtractionTest {
    /**
     * The Robolectric application; its shadow records granted permissions and any activity started
     * from the application context.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * lateinit: set by openFromHome, or directly in the clipboard test; any helper that reads it
     * before then throws.
     */
    private lateinit var screen: LinkFormUrlActivity

    @Before
    fun setUp() {
        // Started before each test, so putFile and fileUrl are usable in every test body.
        StandIn.start()
        // This static field outlives one activity, so it is cleared here; the clipboard test shows
        // the prompt is offered again only after it is cleared.
        com.braravel.videodispose.dialog.LinkUrlDialog.str = ""
    }

    private fun openFromHome(tile: Int): LinkFormUrlActivity {
        // The second element of tapHomeTile's result is the Intent the tile fired; setup()
        // creates, starts and resumes the screen from it.
        return Robolectric.buildActivity(LinkFormUrlActivity::class.java, tapHomeTile(tile).second).setup().get().also { screen = it }
    }

    private fun extract(text: String) {
        screen.findViewById<EditText>(R.id.editVideoLink).setText(text)
        screen.findViewById<View>(R.id.inceptBtn).performClick()
    }

    /**
     * Waits up to 20 s. After each settle(200) it checks the screen's shadow and then the
     * application's, because a launch may go through either context; `?: continue` keeps polling
     * while neither has one. The first activity found must be cls, so a wrong screen fails at once
     * instead of timing out.
     */
    private fun <T : Activity> awaitScreen(cls: Class<T>): T {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            settle(200)
            val next = shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity ?: continue
            assertEquals(cls.name, next.component?.className)
            return Robolectric.buildActivity(cls, next).setup().get()
        }
        // Reached only when 20 s pass with no started activity.
        throw AssertionError("no screen")
    }

    private fun awaitToast(text: String) {
        settleUntil { ShadowToast.getTextOfLatestToast() == text }
        // Asserting after the wait makes a timeout report the expected and actual toast text.
        assertEquals(text, ShadowToast.getTextOfLatestToast())
    }

    /**
     * Takes the newest dialog that is still showing and reads its hint view; gives null when no
     * dialog shows or it has no hint view.
     */
    private fun savedDialogHint() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.findViewById<TextView>(R.id.hint)?.text?.toString()

    @Test
    fun aVideoLinkOpensTheRemoteVideoAndSavesItByDownload() {
        // Storage permissions are granted up front, so the save step is not held up by a
        // permission request.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        loggedInUser(app)
        // Large enough (about 127 KB, its index at the end) that ffprobe warns of a partial read.
        val video = makeVideo(File(app.cacheDir, "shared.mp4"), seconds = 3, size = "320x240", pattern = "mandelbrot")
        // putFile's result is turned by fileUrl into the URL the app fetches from.
        val url = StandIn.server.fileUrl(StandIn.server.putFile("shared.mp4", video.readBytes()))
        openFromHome(R.id.home_video_extraction)
        assertEquals("视频提取", screen.findViewById<TitleLayout>(R.id.title_layout).findViewById<TextView>(R.id.titleTv).text.toString())
        // The URL sits between other words, so extraction must pick it out of surrounding text.
        extract("快来看 $url 复制此链接")
        val player = awaitScreen(PlayAndSaveVideoActivity::class.java)
        // The player gets the URL unchanged in PATH, and the input field is cleared after a
        // successful extraction.
        assertEquals(url, player.intent.getStringExtra("PATH"))
        assertEquals("", screen.findViewById<EditText>(R.id.editVideoLink).text.toString())
        val view = player.findViewById<com.dueeeke.videoplayer.player.VideoView<*>>(R.id.videoView)
        // Waits up to 10 s for playback. The duration must fall within 200 ms of the 3-second
        // clip, so 2800–3200 passes.
        settleUntil(10_000) { view.isPlaying }
        assertEquals(3000.0, view.duration.toDouble(), 200.0)

        player.findViewById<View>(R.id.saveBtn).performClick()
        settleUntil { savedDialogHint()?.startsWith("已保存至") == true }
        // The saved path is read from the dialog hint by stripping its fixed prefix.
        val saved = File(savedDialogHint()!!.removePrefix("已保存至"))
        assertTrue(saved.path.startsWith(Config.getSdPicOutPath()))
        // The saved file must be byte-identical to the served one, so saving copies the bytes
        // without re-encoding them.
        assertTrue(saved.readBytes().contentEquals(video.readBytes()))
    }

    @Test
    fun aLinkOnTheClipboardIsOfferedOnceAndExtracted() {
        val url = StandIn.server.fileUrl(StandIn.server.putFile("clip.mp4", makeVideo(File(app.cacheDir, "clip.mp4")).readBytes()))
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(null, "分享 $url"))
        // Built directly with TYPE 2 rather than through a Home tile.
        val controller = Robolectric.buildActivity(LinkFormUrlActivity::class.java, Intent(app, LinkFormUrlActivity::class.java).putExtra("TYPE", 2)).setup()
        screen = controller.get()
        settle(300)
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt.isShowing)
        prompt.dismiss()
        // After the prompt is dismissed, a pause and resume must not offer the same clipboard text
        // again: the latest dialog is still the dismissed one.
        controller.pause().resume()
        settle(300)
        assertTrue(ShadowDialog.getLatestDialog() === prompt && !prompt.isShowing)

        // Clearing the static field lets the next resume offer the same link again; confirming it
        // opens the player with that URL.
        com.braravel.videodispose.dialog.LinkUrlDialog.str = ""
        controller.pause().resume()
        settle(300)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sure).performClick()
        assertEquals(url, awaitScreen(PlayAndSaveVideoActivity::class.java).intent.getStringExtra("PATH"))
    }

    @Test
    fun thePictureLinkGivesAGridToSelectSaveAndCopy() {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        loggedInUser(app)
        // The path is relative, so this test needs a working directory that contains
        // stubs/server-data.
        val picture = File("stubs/server-data/assets/backdrop_sea.png").readBytes()
        val url = StandIn.server.fileUrl(StandIn.server.putFile("note.png", picture))
        openFromHome(R.id.home_pic_extraction)
        assertEquals("图片提取", screen.findViewById<TitleLayout>(R.id.title_layout).findViewById<TextView>(R.id.titleTv).text.toString())
        extract(url)
        val grid = awaitScreen(LinkUrlImgActivity::class.java)
        val caption = grid.findViewById<TextView>(R.id.content).text.toString()
        // The caption names the file taken from the link.
        assertEquals("来自链接：note.png", caption)
        val list = grid.findViewById<RecyclerView>(R.id.recyclerView)
        // Measuring and laying out the list makes it create view holders; without that,
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(1, list.adapter!!.itemCount)

        val item = list.findViewHolderForAdapterPosition(0)!!.itemView
        // Tapping the image alone does not count as a selection here: saving still asks for one.
        // Saving is accepted only after the title bar's next button is tapped.
        item.findViewById<View>(R.id.image).performClick()
        grid.findViewById<View>(R.id.save).performClick()
        assertEquals("请选择保存的图片", ShadowToast.getTextOfLatestToast())
        grid.findViewById<TitleLayout>(R.id.title_layout).nextBtn.performClick()
        grid.findViewById<View>(R.id.save).performClick()
        settleUntil { item.findViewById<TextView>(R.id.down_status).text.toString() == "下载成功" }
        assertEquals("下载成功", item.findViewById<TextView>(R.id.down_status).text.toString())
        // single() fails unless exactly one output file ends with "0.png".
        val saved = File(Config.getSdPicOutPath()).listFiles()!!.single { it.name.endsWith("0.png") }
        assertTrue(saved.readBytes().contentEquals(picture))
        // A second save, once everything has been downloaded, gives a different toast and saves
        // nothing more.
        grid.findViewById<View>(R.id.save).performClick()
        assertEquals("已保存全部图片", ShadowToast.getTextOfLatestToast())

        grid.findViewById<View>(R.id.copy).performClick()
        // Copy puts the caption text on the clipboard.
        assertEquals(caption, (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun theLinkChecks() {
        openFromHome(R.id.home_video_extraction)
        // Empty input gets its own toast.
        extract("")
        assertEquals("请粘贴链接", ShadowToast.getTextOfLatestToast())
        // Text with no link is rejected and the field is cleared.
        extract("没有链接的文字")
        assertEquals("暂不支持该链接解析", ShadowToast.getTextOfLatestToast())
        assertEquals("", screen.findViewById<EditText>(R.id.editVideoLink).text.toString())
        // A host under .invalid never resolves, so the parse-failure toast must appear.
        extract("https://example.invalid/v/123")
        awaitToast("解析失败，请稍后再试或联系客服")
        // An empty file on the server gives the extraction-error toast, and no screen is started.
        extract(StandIn.server.fileUrl(StandIn.server.putFile("empty.mp4", ByteArray(0))))
        awaitToast("提取错误")
        assertEquals(null, shadowOf(app).nextStartedActivity)

        // The more button opens MoreLogoActivity, and that screen must build without throwing.
        screen.findViewById<View>(R.id.more).performClick()
        val more = shadowOf(screen).nextStartedActivity
        assertEquals(MoreLogoActivity::class.java.name, more.component?.className)
        Robolectric.buildActivity(MoreLogoActivity::class.java, more).setup()
    }
}
