/*
 * Tests the picture tools with Robolectric native graphics: each tool is opened from its Home
 * tile, or through pickFrom, with one 320×240 frame drawn by an ffmpeg process. Results are judged
 * on decoded pixels or sizes, not on the UI alone. Output screens are found with nextScreen, and
 * their NEW_PATH and OLD_PATH extras name the files that are checked. The tests cover watermark
 * removal, a text watermark, a background change, server enlargement, a failed upload, and the
 * result screen's compare and save flow.
 */
package com.braravel.videodispose

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.braravel.videodispose.config.Config
import com.braravel.videodispose.ui.activity.pic.HandleDelImageActivity
import com.braravel.videodispose.ui.activity.pic.PicAddWaterActivity
import com.braravel.videodispose.ui.activity.pic.repair.ActionDefinitionAct
import com.braravel.videodispose.ui.activity.pic.repair.ActionEnlargeAct
import com.braravel.videodispose.ui.activity.pic.result.ResultCommonActivity
import com.braravel.videodispose.ui.activity.pic.result.ResultEnlargeActivity
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The picture tools, each reached from its Home tile with a picture made by ffmpeg. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PictureToolsTest : ToolTestBase() {
    /**
     * Made once per test instance on first use. ffmpeg must be on the PATH; check() fails the test
     * if it exits non-zero, and -y overwrites any earlier file.
     */
    private val picture by lazy {
        File(app.cacheDir, "picked.png").also {
            val p = ProcessBuilder("ffmpeg", "-nostdin", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=320x240",
                "-frames:v", "1", it.path).start()
            check(p.waitFor() == 0)
        }
    }

    /**
     * setup() runs create, start and resume before the activity is returned.
     */
    private fun <T : Activity> open(intent: Intent, screen: Class<T>): T =
        Robolectric.buildActivity(screen, intent).setup().get()

    /**
     * Casts the activity to the picker callback, so it throws ClassCastException if the screen
     * does not implement it; it hands over one LocalMedia with both paths set to the file.
     */
    private fun pickIn(act: Activity, file: File) =
        @Suppress("UNCHECKED_CAST") (act as OnResultCallbackListener<LocalMedia>)
            .onResult(mutableListOf(LocalMedia().apply { realPath = file.path; path = file.path }))

    private fun openFromHome(tile: Int): Activity {
        val next = tapHomeTile(tile).second
        // The screen class comes from the tile's intent, so any tool can be opened; lastScreen
        // records it.
        return open(next, Class.forName(next.component!!.className) as Class<Activity>).also { lastScreen = it }
    }

    /**
     * inJustDecodeBounds reads only the header, giving width and height without decoding pixels;
     * an unreadable file gives -1 sizes.
     */
    private fun size(path: String) = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        .also { BitmapFactory.decodeFile(path, it) }.let { it.outWidth to it.outHeight }

    /**
     * The saved dialog is recognized by its hint text, not by its type.
     */
    private fun savedDialog() = ShadowDialog.getShownDialogs().lastOrNull {
        it.isShowing && it.findViewById<TextView>(R.id.hint)?.text?.toString() == "已保存至相册"
    }

    /**
     * Overwrites the same cache file on every call.
     */
    private fun download(url: String) = File(app.cacheDir, "download").apply { writeBytes(java.net.URL(url).readBytes()) }

    @Test
    fun removingAPictureWatermarkClearsEveryRectangleAndKeepsThePickedPicture() {
        val act = pickFrom(R.id.home_pic_remove_water, 115, picture)
        assertTrue(act is HandleDelImageActivity)
        settle(500)
        // Going on with no marked area gives a toast and no new screen.
        act.next()
        assertEquals("请滑动划出水印区域", ShadowToast.getTextOfLatestToast())
        // A picture that cannot be read still opens the screen.
        Robolectric.buildActivity(HandleDelImageActivity::class.java, Intent().putExtra("PATH", File(app.cacheDir, "gone.png").path)).setup()
        val marks = act.findViewById<View>(R.id.stack_view)
        // The rectangles are given in picture coordinates; the second is dragged from bottom-right
        // to top-left, so the corner order does not matter.
        dragOverMedia(marks, PointF(32f, 24f), PointF(128f, 96f))
        dragOverMedia(marks, PointF(288f, 216f), PointF(192f, 144f))
        act.next()
        val intent = nextScreen(ResultCommonActivity::class.java)
        val out = File(intent.getStringExtra("NEW_PATH")!!)
        // Each checked Rect lies inside its drag, inset by 8 px in x and 6 px in y: 32..128
        // becomes 40..120 and 24..96 becomes 30..90.
        assertRemoved(gray(picture, null), gray(out, null), Rect(40, 30, 120, 90), Rect(200, 150, 280, 210))

        // OLD_PATH is a copy of the picked picture, not the picture itself.
        val copy = File(intent.getStringExtra("OLD_PATH")!!)
        assertTrue(copy.exists() && copy != picture)
        // Destroying the result screen deletes the copy and the output but keeps the picked
        // picture.
        Robolectric.buildActivity(ResultCommonActivity::class.java, intent).setup().destroy()
        assertTrue(picture.exists())
        assertFalse(copy.exists())
        assertFalse(out.exists())
    }

    @Test
    fun aTextWatermarkIsDrawnOntoThePictureAtFullSize() {
        val act = pickFrom(R.id.home_pic_add_water, 111, picture)
        assertTrue(act is PicAddWaterActivity)
        settle(500)
        act.findViewById<View>(R.id.addText).performClick()
        val editor = act.findViewById<ViewGroup>(R.id.fragment).getChildAt(0)
        editor.findViewById<View>(R.id.sure).performClick()
        // Confirming empty text gives a toast and adds no watermark.
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast())
        editor.findViewById<EditText>(R.id.edt).setText("水印")
        editor.findViewById<View>(R.id.sure).performClick()
        act.next()
        val out = File(nextScreen(ResultCommonActivity::class.java).getStringExtra("NEW_PATH")!!)
        // The output keeps the picture's 320×240 size.
        assertEquals(320 to 240, size(out.path))
        val before = gray(picture, null); val after = gray(out, null)
        val changed = before.indices.count { Math.abs(before[it] - after[it]) > 40 }
        // More than 100 pixels, but fewer than a quarter of them (19 200 of 76 800), must change
        // by over 40 in gray, so the text is drawn without covering the picture.
        assertTrue("changed $changed", changed in 100 until before.size / 4)
    }

    @Test
    fun aNewBackgroundGoesUnderTheServersCutOut() {
        // A backdrop the server no longer holds is skipped, and the app keeps running.
        val backdrops = (StandIn.server.javaClass.getDeclaredField("catalog").apply { isAccessible = true }
            .get(StandIn.server) as com.alibaba.fastjson.JSONObject).getJSONArray("backdrops")
        // A default handler collects exceptions from any thread, so a crash while loading
        // backdrops is recorded rather than lost.
        val crashes = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        backdrops.add("assets/gone.png")
        // finally removes the added entry even when pickFrom throws, so the catalog is left as it
        // was.
        val act = try { pickFrom(R.id.home_pic_change_background, 108, picture) } finally { backdrops.remove("assets/gone.png") }
        val tiles = act.findViewById<LinearLayout>(R.id.back_layout)
        // Waits for two tiles, then settles a further 500 ms so a late third tile or crash would
        // show up before the handler is reset.
        settleUntil(10_000) { tiles.childCount >= 2 }
        settle(500)
        Thread.setDefaultUncaughtExceptionHandler(null)
        assertEquals(listOf<Throwable>(), crashes)
        assertEquals(2, tiles.childCount)
        act.next()
        assertEquals("请选择底图", ShadowToast.getTextOfLatestToast())

        tiles.getChildAt(0).performClick()
        // Without a logged-in user, tapping a tile does not select it; after loggedInUser, the
        // same tap shows the selection mark.
        assertEquals(View.GONE, tiles.getChildAt(0).findViewById<View>(R.id.select_background).visibility)
        loggedInUser(app)
        tiles.getChildAt(0).performClick()
        assertEquals(View.VISIBLE, tiles.getChildAt(0).findViewById<View>(R.id.select_background).visibility)
        val panel = act.findViewById<com.braravel.videodispose.view.water.ChangeBackgroundView>(R.id.sticker_panel)
        settleUntil { panel.bitmap != null }
        // The cut-out's box shows its rotate handle.
        val handle = BitmapFactory.decodeResource(app.resources, R.mipmap.image_image_drag).let { it.getPixel(it.width / 2, it.height / 2) }
        val shot = android.graphics.Bitmap.createBitmap(panel.width, panel.height, android.graphics.Bitmap.Config.ARGB_8888)
        panel.draw(android.graphics.Canvas(shot))
        assertTrue((0 until shot.width * shot.height).count { shot.getPixel(it % shot.width, it / shot.width) == handle } > 100)
        // The cut-out covers the whole picture; moved right, it uncovers the background on the left.
        drag(panel, panel.width / 2f, panel.height / 2f, panel.width * 0.95f, panel.height / 2f)
        act.next()
        val out = nextScreen(ResultCommonActivity::class.java).getStringExtra("NEW_PATH")!!
        assertEquals(320 to 240, size(out))
        // The tile's tag holds its backdrop bitmap; its top-left pixel is the reference color.
        val backdrop = (tiles.getChildAt(0).tag as android.graphics.Bitmap).getPixel(0, 0)
        val result = BitmapFactory.decodeFile(out)
        // Compares the low three bytes of two ARGB ints (blue, green, red), each within 24.
        val near = { a: Int, b: Int -> (0..2).all { Math.abs((a shr it * 8 and 0xff) - (b shr it * 8 and 0xff)) < 24 } }
        assertTrue(near(result.getPixel(120, 120), backdrop))
        val picked = BitmapFactory.decodeFile(picture.path)
        // The 144 px shift matches 0.45 × 320, the share of the width the drag covered.
        assertTrue(near(result.getPixel(300, 60), picked.getPixel(300 - 144, 60)))
    }

    @Test
    fun enlargingDoublesTheUploadedPictureAndSavesTheServersResult() {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        loggedInUser(app)
        val act = openFromHome(R.id.home_pic_enlarge)
        assertTrue(act is ActionEnlargeAct)
        act.findViewById<View>(R.id.btnRepair).performClick()
        // The repair button opens the library picker; either shadow may record the launch.
        assertTrue((shadowOf(act).nextStartedActivity ?: shadowOf(app).nextStartedActivity).component!!.className.startsWith("com.luck.picture.lib"))
        // A null pick result gives the file-parse toast.
        @Suppress("UNCHECKED_CAST") (act as OnResultCallbackListener<LocalMedia>).onResult(null)
        assertEquals("文件解析异常", ShadowToast.getTextOfLatestToast())
        pickIn(act, picture)
        val intent = nextScreen(ResultEnlargeActivity::class.java)
        val url = intent.getStringExtra("NEW_PATH")!!
        assertTrue(url.startsWith("http"))
        // Enlarging first rescales the picture to about 2 560 000 pixels, then the server doubles it.
        val scale = Math.sqrt((2560000 - 10) / (320.0 * 240))
        assertEquals((320 * scale).toInt() * 2 to (240 * scale).toInt() * 2, size(download(url).path))

        val result = open(intent, ResultEnlargeActivity::class.java)
        result.findViewById<View>(R.id.tvSave).performClick()
        settleUntil { savedDialog() != null }
        // The newest file in the output folder is taken as the saved one; it must match the
        // downloaded result's size.
        val saved = File(Config.getSdPicOutPath()).listFiles()!!.maxByOrNull { it.lastModified() }!!
        assertEquals(size(download(url).path), size(saved.path))
    }

    @Test
    fun aFailedUploadEndsTheAiJobWithItsToast() {
        loggedInUser(app)
        val act = openFromHome(R.id.home_pic_definition)
        assertTrue(act is ActionDefinitionAct)
        // The file does not exist, so the upload fails; the job ends with a toast and starts no
        // screen.
        pickIn(act, File(app.cacheDir, "gone.png"))
        settleUntil { ShadowToast.getTextOfLatestToast() == "文件处理失败" }
        assertEquals("文件处理失败", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun holdingTheResultShowsTheBeforeAndTheSavedDialogLeadsBackOrOut() {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        loggedInUser(app)
        val editor = pickFrom(R.id.home_pic_add_water, 111, picture)
        // Each call writes a fresh copy into filesDir and opens a result screen with the compare
        // view on.
        fun resultScreen(): ResultCommonActivity {
            val processed = File(app.filesDir, "processed.png").apply { writeBytes(picture.readBytes()) }
            return open(Intent(app, ResultCommonActivity::class.java).putExtra("SHOW_OLD_PIC", true).putExtra("TITLE", "修复")
                .putExtra("NEW_PATH", processed.path).putExtra("OLD_PATH", picture.path), ResultCommonActivity::class.java)
        }
        val result = resultScreen()
        val status = result.findViewById<TextView>(R.id.tvStatus)
        val contrast = result.findViewById<View>(R.id.contrast_layout)
        assertEquals("长按对比修复前", status.text.toString())
        val t = SystemClock.uptimeMillis()
        // Pressing shows the original and hides the processed image; releasing hides the original
        // again.
        contrast.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertEquals(View.VISIBLE, result.findViewById<View>(R.id.original_img).visibility)
        assertEquals(View.GONE, result.findViewById<View>(R.id.handler_img).visibility)
        assertEquals("松开查看修复后", status.text.toString())
        contrast.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10f, 10f, 0))
        assertEquals(View.GONE, result.findViewById<View>(R.id.original_img).visibility)

        result.findViewById<View>(R.id.tvSave).performClick()
        settle()
        val dialog = savedDialog()!!
        val saved = File(Config.getSdPicOutPath()).listFiles()!!.maxByOrNull { it.lastModified() }!!
        // The saved file matches the processed copy, which holds the picked picture's bytes, and
        // the save button is then disabled.
        assertTrue(saved.readBytes().contentEquals(picture.readBytes()))
        assertFalse(result.findViewById<View>(R.id.tvSave).isEnabled)
        // Confirming closes only the result screen; the editor stays open.
        dialog.findViewById<View>(R.id.sure).performClick()
        assertTrue(result.isFinishing)
        assertFalse(editor.isFinishing)

        val again = resultScreen()
        again.findViewById<View>(R.id.tvSave).performClick()
        settle()
        // Cancelling instead closes both the result screen and the editor.
        savedDialog()!!.findViewById<View>(R.id.cancel).performClick()
        assertTrue(again.isFinishing)
        assertTrue(editor.isFinishing)
    }
}
