/*
 * Runs each video tool end to end, from its Home tile to the file it writes. A tile is tapped, the
 * picker's result is handed back and the screen that opens is driven. The output is then checked
 * with the ffprobe and ffmpeg command-line tools, which must be on the PATH. ToolTestBase makes a
 * fresh 4 s 320x240 input with sound before each test and keeps lastScreen, the screen pickFrom
 * opened last, which nextScreen also watches. Its pixel helpers read a single gray frame as
 * 320-byte rows and compare two frames inside and outside rectangles.
 */
package com.braravel.videodispose

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.braravel.videodispose.mvp.controller.VideoCommonController
import com.braravel.videodispose.mvp.impl.ActionFileImpl
import com.braravel.videodispose.ui.activity.video.PlayAndSaveVideoActivity
import com.braravel.videodispose.view.TitleLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.security.MessageDigest

/** The editing tools, each reached from its Home tile with a picked file, on real ffmpeg output. */
abstract class ToolTestBase {
    protected val app = RuntimeEnvironment.getApplication()
    protected lateinit var video: File
    /**
     * The screen pickFrom opened last; nextScreen also looks in its queue of started activities.
     */
    protected var lastScreen: Activity? = null

    @Before
    fun setUp() {
        StandIn.start()
        // A 4 s 320x240 test video with a sine-tone audio track, made again for each test.
        video = makeVideo(File(app.cacheDir, "input.mp4"), seconds = 4, size = "320x240")
        // The device reads a video's size through MediaMetadataRetriever; Robolectric's is told it.
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320")
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240")
    }

    /** Taps a Home tile and hands the picker's result back, returning the screen that opens. */
    protected fun pickFrom(tile: Int, requestCode: Int, picked: File = video): Activity {
        // tapHomeTile returns the home fragment and the intent of the picker the tile starts,
        // which must come from the picture library.
        val (home, picker) = tapHomeTile(tile)
        assertTrue(picker.component!!.className.startsWith("com.luck.picture.lib"))
        // Calls onActivityResult directly, with the request code the tile's picker uses, so no
        // picker runs; each test passes the code for its own tile.
        home.onActivityResult(requestCode, Activity.RESULT_OK,
            PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { realPath = picked.path; path = picked.path })))
        // The tool screen may be started from the activity or from the application, so both queues
        // are read.
        val next = shadowOf(home.requireActivity()).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        // The class named in the intent is loaded and built from that same intent; the unchecked
        // cast holds because it is an activity class.
        return Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            .also { lastScreen = it }
    }

    /**
     * Taps the title layout's next button, which starts each tool's work.
     */
    protected fun Activity.next() = findViewById<TitleLayout>(R.id.title_layout).nextBtn.performClick()

    /** Waits for the background work and returns the intent of the screen it opens next. */
    protected fun nextScreen(screen: Class<*>): Intent {
        // Polls for up to 60 s in 200 ms settles. The first started intent found, from the
        // application or from lastScreen, must target screen; any other target fails the assert at
        // once and is not skipped.
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end) {
            settle(200)
            val next = shadowOf(app).nextStartedActivity ?: lastScreen?.let { shadowOf(it).nextStartedActivity } ?: continue
            assertEquals(screen.name, next.component?.className)
            return next
        }
        throw AssertionError("no result")
    }

    /** Waits for ffmpeg and returns the file the save screen was opened with. */
    protected fun result() = File(nextScreen(PlayAndSaveVideoActivity::class.java).getStringExtra("PATH")!!)

    /**
     * Runs ffprobe for each stream's codec_type, width and height and for the format's duration,
     * as JSON parsed with fastjson.
     */
    protected fun probe(file: File) = JSON.parseObject(ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
        "stream=codec_type,width,height:format=duration", "-of", "json", file.path).start().inputStream.bufferedReader().readText())

    protected fun duration(file: File) = probe(file).getJSONObject("format").getDouble("duration")
    protected fun streams(file: File) = probe(file).getJSONArray("streams").map { (it as com.alibaba.fastjson.JSONObject).getString("codec_type") }
    /**
     * Width and height of the first video stream, as a pair.
     */
    protected fun size(file: File) = probe(file).getJSONArray("streams").map { it as com.alibaba.fastjson.JSONObject }
        .first { it.getString("codec_type") == "video" }.let { it.getIntValue("width") to it.getIntValue("height") }

    /** A frame's gray pixels; a picture has no timestamps, so it is read with no seek. */
    protected fun frame(file: File, seconds: String?): ByteArray = ProcessBuilder(listOf("ffmpeg", "-v", "error") +
        (if (seconds == null) listOf() else listOf("-ss", seconds)) + listOf("-i", file.path,
        "-vframes", "1", "-f", "rawvideo", "-pix_fmt", "gray", "-")).start().inputStream.readBytes()

    protected fun drag(view: View, fromX: Float, fromY: Float, toX: Float, toY: Float) {
        // Down, two moves and up, 50 ms apart, all with the same down time, through the view's
        // dispatchTouchEvent.
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0),
            MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0),
            MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, toY, 0),
            MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, toY, 0)).forEach { view.dispatchTouchEvent(it) }
    }

    /** Drags over a 320x240 media shown fitted and centred in the frame that holds the marks view. */
    protected fun dragOverMedia(marks: View, from: android.graphics.PointF, to: android.graphics.PointF) {
        val frame = marks.parent as View
        // Fits the 320x240 media in the frame and centres it. For a 1080x1920 frame, scale is
        // min(3.375, 8) = 3.375, the media shows as 1080x810, left is 0 and top is 555, so media
        // point (32, 24) becomes (108, 636).
        val scale = minOf(frame.width / 320f, frame.height / 240f)
        val left = (frame.width - 320 * scale) / 2; val top = (frame.height - 240 * scale) / 2
        drag(frame, left + from.x * scale, top + from.y * scale, left + to.x * scale, top + to.y * scale)
    }

    /**
     * Gray values as 0 to 255, read at 1 s unless another time is given; the byte is signed, hence
     * the mask.
     */
    protected fun gray(file: File, seconds: String? = "1") = frame(file, seconds).map { it.toInt() and 0xff }

    /** Mean change between two 320x240 frames inside and outside rectangles of the frame. */
    protected fun change(a: List<Int>, b: List<Int>, vararg rects: android.graphics.Rect): Pair<Double, Double> {
        val inside = mutableListOf<Int>(); val outside = mutableListOf<Int>()
        // Pixel i lies at x = i % 320 and y = i / 320. Rect.contains leaves out the right and
        // bottom edges, and a pixel in any of the rects counts as inside. An empty list averages
        // to NaN.
        for (i in a.indices) {
            val d = Math.abs(a[i] - b[i])
            if (rects.any { it.contains(i % 320, i / 320) }) inside += d else outside += d
        }
        return inside.average() to outside.average()
    }

    /** The rectangles changed far more than the rest, each in all four of its corners. */
    protected fun assertRemoved(a: List<Int>, b: List<Int>, vararg rects: android.graphics.Rect) {
        val (inside, outside) = change(a, b, *rects)
        // The inside must change more than four times as much as the outside and by more than 5
        // gray levels on average.
        assertTrue("inside $inside outside $outside", inside > 4 * outside && inside > 5)
        // Checks a 16x16 square at each corner of each rect. For Rect(40, 30, 150, 110) the
        // squares start at (40,30), (134,30), (40,94) and (134,94), and each must change more than
        // twice the outside mean.
        for (r in rects) for ((x, y) in listOf(r.left to r.top, r.right - 16 to r.top, r.left to r.bottom - 16, r.right - 16 to r.bottom - 16)) {
            val corner = change(a, b, android.graphics.Rect(x, y, x + 16, y + 16)).first
            assertTrue("corner $x,$y of $r: $corner", corner > 2 * outside)
        }
    }

}

@RunWith(RobolectricTestRunner::class)
class VideoToolsTest : ToolTestBase() {
    @Test
    fun trimmingTheDurationKeepsTheDraggedRange() {
        // A video whose length can't be read still opens the screen.
        pickFrom(R.id.home_video_trim_time, 100, File(app.cacheDir, "broken.mp4").apply { writeText("not a video") })
        // Waits 900 ms, as the picker ignores a second open within 800 ms of the first.
        settle(900)
        val trim = pickFrom(R.id.home_video_trim_time, 100)
        settle(500)
        trim.next()
        // Tapping next before any drag only shows the drag hint toast.
        assertEquals("亲爱的用户，请拖动裁剪哦！", ShadowToast.getTextOfLatestToast())
        val strip = trim.findViewById<View>(R.id.content_layout)
        // Drags from 2 px inside the strip's right edge to its middle, which shortens the kept
        // range of the 4 s input to under 3 s.
        drag(strip, strip.width - 2f, strip.height / 2f, strip.width / 2f, strip.height / 2f)
        trim.next()
        val out = result()
        assertTrue(duration(out) < 3.0)
    }

    @Test
    fun croppingTheFrameKeepsTheChosenRatio() {
        // With no ratio chosen, the crop is expected to be at most 320x240 and smaller in at least
        // one side.
        pickFrom(R.id.home_video_trim_size, 101).next()
        val (fw, fh) = size(result())
        assertTrue(fw in 1..320 && fh in 1..240 && (fw < 320 || fh < 240))

        settle(900) // the picker ignores a second open within 800 ms of the first
        val crop = pickFrom(R.id.home_video_trim_size, 101)
        settle(500)
        val ratios = crop.findViewById<RecyclerView>(R.id.recyclerView)
        // Lays the ratio list out so its view holders exist; the ratio at position 1 must give a
        // square, which the assertEquals(w, h) below checks.
        ratios.measure(0, 0); ratios.layout(0, 0, 1080, 200)
        ratios.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The 100 dp square's upper right corner, dragged 40 px in and 10 px down, follows the larger move.
        val box = crop.findViewById<com.braravel.videodispose.view.video.VideoTrimSizeView>(R.id.trim_size_view)
        // 100 dp in pixels at the test display's density.
        val side = 100 * app.resources.displayMetrics.density
        drag(box, (box.phoneMediaWidth + side) / 2, (box.phoneMediaHeight - side) / 2, (box.phoneMediaWidth + side) / 2 - 40, (box.phoneMediaHeight - side) / 2 + 10)
        crop.next()
        val (w, h) = size(result())
        assertEquals(w, h)
        // The square's side must be under (side - 25) screen pixels, scaled to video pixels by 320
        // / phoneMediaWidth.
        assertTrue("$w", w < (side - 25) * 320 / box.phoneMediaWidth)
    }

    @Test
    fun removingTheSoundLeavesOnlyVideo() {
        // The input has one video and one audio stream; the output must keep only the video
        // stream.
        assertEquals(listOf("video", "audio"), streams(video))
        val act = pickFrom(R.id.home_video_remove_voice, 105)
        assertEquals("视频去声音", act.findViewById<TitleLayout>(R.id.title_layout).findViewById<TextView>(R.id.titleTv).text.toString())
        act.next()
        assertEquals(listOf("video"), streams(result()))
    }

    @Test
    fun reversingPlaysTheLastFrameFirst() {
        pickFrom(R.id.home_video_reseve, 106).next()
        val out = result()
        // Reversing keeps the duration within 0.3 s.
        assertEquals(duration(video), duration(out), 0.3)
        val last = frame(video, "3.8")
        val first = frame(out, "0")
        assertEquals(last.size, first.size)
        // Compares the input's frame at 3.8 s with the output's frame at 0; fewer than one pixel
        // in 20 may differ by more than 40 gray levels.
        assertTrue(last.indices.count { Math.abs((last[it].toInt() and 0xff) - (first[it].toInt() and 0xff)) > 40 } < last.size / 20)
    }

    @Test
    fun mirroringFlipsEachRow() {
        val act = pickFrom(R.id.home_video_filp, 107)
        // The first radio button of the group is checked when the screen opens, and next uses it.
        assertTrue((act.findViewById<RadioGroup>(R.id.group).getChildAt(0) as RadioButton).isChecked)
        act.next()
        val out = result()
        val a = frame(video, "1"); val b = frame(out, "1")
        val w = 320
        val mismatched = a.indices.count { i ->
            val x = i % w; val y = i / w
            // Pixel x of an input row is compared with pixel w - 1 - x of the same output row;
            // fewer than one pixel in 20 may differ by more than 40.
            Math.abs((a[i].toInt() and 0xff) - (b[y * w + (w - 1 - x)].toInt() and 0xff)) > 40
        }
        assertTrue(mismatched < a.size / 20)
    }

    @Test
    fun changingTheMd5GivesAnotherFileOfTheSameVideo() {
        pickFrom(R.id.home_video_change_md5, 104).next()
        val out = result()
        fun md5(f: File) = MessageDigest.getInstance("MD5").digest(f.readBytes()).joinToString("") { "%02x".format(it) }
        // The file's MD5 must differ while size and duration stay the same.
        assertNotEquals(md5(video), md5(out))
        assertEquals(size(video), size(out))
        assertEquals(duration(video), duration(out), 0.3)
    }

    @Test
    fun savingCopiesTheResultToTheSavedFolder() {
        // Storage permissions so the save screen can write to the output folder.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        loggedInUser(app)
        val intent = Intent(app, PlayAndSaveVideoActivity::class.java).putExtra("PATH", video.path).putExtra("TYPE", 1)
        val save = Robolectric.buildActivity(PlayAndSaveVideoActivity::class.java, intent).setup().get()
        save.findViewById<View>(R.id.saveBtn).performClick()
        settle()
        // The path is read from the hint of the last showing dialog, after its fixed prefix is
        // removed.
        val hint = ShadowDialog.getShownDialogs().last { it.isShowing }.findViewById<TextView>(R.id.hint).text.toString()
        val saved = File(hint.removePrefix("已保存至"))
        assertTrue(saved.path.startsWith(com.braravel.videodispose.config.Config.getSdPicOutPath()))
        assertTrue(saved.readBytes().contentEquals(video.readBytes()))

        // A path with no file behind it fails the save: a toast, the failure text on the button,
        // and the button left enabled.
        val gone = Intent(app, PlayAndSaveVideoActivity::class.java).putExtra("PATH", File(app.cacheDir, "gone.mp4").path).putExtra("TYPE", 1)
        val failing = Robolectric.buildActivity(PlayAndSaveVideoActivity::class.java, gone).setup().get()
        failing.findViewById<View>(R.id.saveBtn).performClick()
        settle()
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast())
        assertEquals("保存失败", failing.findViewById<TextView>(R.id.saveBtn).text.toString())
        assertTrue(failing.findViewById<View>(R.id.saveBtn).isEnabled)
    }

    @Test
    fun aMissingOrBrokenInputFailsAndLeavesNoOutput() {
        val calls = mutableListOf<String>()
        // Records which listener callback runs; loading calls are ignored.
        val listener = object : ActionFileImpl {
            override fun onActionFileSuc(newPath: String, oldPath: String) { calls += "suc" }
            override fun onActionFileError() { calls += "error" }
            override fun showLoading(str: String) {}
            override fun disLoading() {}
        }
        // A file that does not exist shows a toast as soon as removeVoice is called.
        VideoCommonController(File(app.cacheDir, "missing.mp4").path, app, listener).removeVoice()
        assertEquals("文件异常", ShadowToast.getTextOfLatestToast())

        val broken = File(app.cacheDir, "broken.mp4").apply { writeText("not a video") }
        // Snapshot of filesDir, so the failing flip can be shown to leave no new file behind.
        val before = app.filesDir.listFiles()!!.toSet()
        VideoCommonController(broken.path, app, listener).flip(true)
        // Waits up to 20 s for a callback; only the error callback may run.
        settleUntil { calls.isNotEmpty() }
        assertEquals(listOf("error"), calls)
        assertEquals("处理失败", ShadowToast.getTextOfLatestToast())
        assertEquals(before, app.filesDir.listFiles()!!.toSet())
        assertFalse(calls.contains("suc"))

        // A video whose frame cannot be read fails the cover job the same way.
        ShadowMediaMetadataRetriever.addException(org.robolectric.shadows.util.DataSource.toDataSource(broken.path), IllegalArgumentException())
        calls.clear()
        // The cover job on the broken file must also reach only the error callback, here within 3
        // s.
        com.braravel.videodispose.mvp.controller.VideoChangeBackController(broken.path, app, listener).insertBackground(1_000_000L)
        settleUntil(3000) { calls.isNotEmpty() }
        assertEquals(listOf("error"), calls)
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h640dp") // a frame of another shape than the video
    fun removingAWatermarkChangesOnlyTheDrawnRectangles() {
        val act = pickFrom(R.id.home_video_remove_water, 113)
        settle(500)
        act.next()
        assertEquals("请滑动划出水印区域", ShadowToast.getTextOfLatestToast())
        // Drags from (32, 24) to (160, 120) in video pixels, once the first tap on next has shown
        // the hint.
        dragOverMedia(act.findViewById(R.id.del_view), android.graphics.PointF(32f, 24f), android.graphics.PointF(160f, 120f))
        act.next()
        // Checks the rectangle lying 8 px inside the drawn one on the left, 6 on the top and 10 on
        // the right and bottom.
        assertRemoved(gray(video), gray(result()), android.graphics.Rect(40, 30, 150, 110))
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun aCoverPictureBecomesAClipBeforeTheVideoWithItsSound() {
        val act = pickFrom(R.id.home_video_change_background, 102)
        settle(900) // the picker ignores a second open within 800 ms of the first
        act.next()
        // Tapping next with no cover chosen shows the hint toast.
        assertEquals("亲爱的用户，请选择封面背景哦！", ShadowToast.getTextOfLatestToast())
        act.findViewById<View>(R.id.phone).performClick()
        // The phone button opens a picker from the picture library.
        assertTrue((shadowOf(act).nextStartedActivity ?: shadowOf(app).nextStartedActivity).component!!.className.startsWith("com.luck.picture.lib"))
        val cover = File(app.cacheDir, "cover.png")
        // A solid red 64x48 PNG written to the cache as the cover.
        android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.RED) }
            .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, cover.outputStream())
        (act as com.luck.picture.lib.listener.OnResultCallbackListener<LocalMedia>).onResult(mutableListOf(LocalMedia().apply { realPath = cover.path; path = cover.path }))
        act.next()
        val out = result()
        // The cover adds about 2 s before the video, within 0.5 s.
        assertEquals(duration(video) + 2, duration(out), 0.5)
        // Sorted and reversed, the stream types are expected to be exactly video and audio.
        assertEquals(listOf("video", "audio"), streams(out).sorted().reversed())
        val rgb = ProcessBuilder("ffmpeg", "-v", "error", "-ss", "0.5", "-i", out.path, "-vframes", "1", "-f", "rawvideo",
            "-pix_fmt", "rgb24", "-").start().inputStream.readBytes()
        // Byte offset of pixel (160, 120) in a 320-wide RGB frame: (120 * 320 + 160) * 3 = 115680;
        // at 0.5 s the frame comes from the cover.
        val centre = (120 * 320 + 160) * 3
        val (r, g, b) = (0..2).map { rgb[centre + it].toInt() and 0xff }
        assertTrue("cover $r $g $b", r > 200 && g < 60 && b < 60)
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun aTextWatermarkIsBurntIntoTheVideo() {
        val act = pickFrom(R.id.home_video_add_water, 103)
        settle(500)
        // addText opens the text editor as the first child of the fragment container.
        act.findViewById<View>(R.id.addText).performClick()
        val editor = act.findViewById<android.view.ViewGroup>(R.id.fragment).getChildAt(0)
        editor.findViewById<View>(R.id.sure).performClick()
        // Confirming with no text shows a toast and adds nothing.
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast())
        editor.findViewById<android.widget.EditText>(R.id.edt).setText("水印")
        editor.findViewById<View>(R.id.sure).performClick()
        act.next()
        val out = result()
        assertEquals(size(video), size(out))
        // The rectangle contains the frame centre (160, 120); it must change more than four times
        // as much as the rest and by more than 5 on average.
        val (inside, outside) = change(gray(video), gray(out), android.graphics.Rect(105, 95, 215, 145))
        assertTrue("inside $inside outside $outside", inside > 4 * outside && inside > 5)
        // Four more texts after the first one; the last toast must be the limit message.
        repeat(4) {
            act.findViewById<View>(R.id.addText).performClick()
            act.findViewById<android.view.ViewGroup>(R.id.fragment).getChildAt(0).let {
                it.findViewById<android.widget.EditText>(R.id.edt).setText("第$it")
                it.findViewById<View>(R.id.sure).performClick()
            }
        }
        assertEquals("最多可添加4个", ShadowToast.getTextOfLatestToast())
    }
}
