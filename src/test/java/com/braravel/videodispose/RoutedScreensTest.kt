/*
 * Opens four screens through Router paths on the "app" host, with a picture copied into the cache
 * before each test. route navigates, takes the intent the router started on the application and
 * checks its target class. It then builds that activity from the intent, so each test begins on a
 * live screen. The repair, handle and finish tests store a user first and wait on work that
 * reaches the server StandIn starts. The preview test needs no user.
 */
package com.braravel.videodispose

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.braravel.videodispose.ui.activity.pic.HandeFinishActivity
import com.braravel.videodispose.ui.activity.pic.HandleImageActivity
import com.braravel.videodispose.ui.activity.pic.PicPreviewAct
import com.braravel.videodispose.ui.activity.pic.RepairIntoAct
import com.braravel.videodispose.view.CheckImageView
import com.braravel.videodispose.view.ContrastView
import com.braravel.videodispose.view.TitleLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.application.ModuleManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The screens of another version, each opened through its Component route. Their extras' keys are
 * hidden strings, which read as "" here, so the tests put the values under that key.
 */
@RunWith(RobolectricTestRunner::class)
class RoutedScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A PNG copied from stubs/server-data into the cache in setUp; tests pass its path or compare
     * against its bytes.
     */
    private lateinit var picture: File

    @Before
    fun setUp() {
        StandIn.start()
        picture = File(app.cacheDir, "picked.png").apply { writeBytes(File("stubs/server-data/assets/backdrop_sea.png").readBytes()) }
        // Registers the module "app" with the router, so the paths used by route can be found.
        ModuleManager.getInstance().registerArr("app")
    }

    /**
     * extras runs on the Navigator before navigate, so a test can add values to the intent; the
     * default adds nothing.
     */
    private fun <T : Activity> route(path: String, screen: Class<T>, extras: Router.Navigator.() -> Unit = {}): T {
        Router.with(app).host("app").path(path).apply(extras).navigate()
        // The router starts the screen from the application context, so the intent is read from
        // the application's shadow.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(screen.name, intent.component?.className)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /** Waits for the upload and processing the loading dialog stands for; they end without the error toast. */
    private fun awaitProcessing(act: com.braravel.videodispose.ui.BaseActivity) {
        // Must be called right after the action that starts the work, since the loading dialog has
        // to be showing on entry; settleUntil then waits up to 20 s for it to close.
        assertTrue(act.loadingDialog.isShowing)
        settleUntil { !act.loadingDialog.isShowing }
        assertFalse(act.loadingDialog.isShowing)
        // A null latest toast means no toast was shown at all so far in the test, not only that
        // the error toast was missing.
        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theRepairScreenSwapsItsExamplesAndSendsThePickedPicture() {
        loggedInUser(app)
        val act = route("RepairInto", RepairIntoAct::class.java)
        val compare = (act.findViewById(R.id.bv) as ContrastView)
        val first = compare.drawableLeft
        (act.findViewById(R.id.civ2) as CheckImageView).performClick()
        // Checking the second example replaces the left drawable of the comparison view.
        assertNotSame(first, compare.drawableLeft)

        (act.findViewById(R.id.btnRepair) as View).performClick()
        // The repair button starts a picker activity from the picture library for a result.
        val picker = shadowOf(act).nextStartedActivityForResult
        assertTrue(picker.intent.component!!.className.startsWith("com.luck.picture.lib"))
        // Returns the picked picture as the picker would, with its path set as both realPath and
        // path.
        shadowOf(act).receiveResult(picker.intent, Activity.RESULT_OK,
            PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { realPath = picture.path; path = picture.path })))
        awaitProcessing(act)
        // A second pick that is cancelled sends nothing.
        settle(900)
        (act.findViewById(R.id.btnRepair) as View).performClick()
        // A cancelled pick with no data leaves the loading dialog hidden, so nothing is sent.
        shadowOf(act).receiveResult(shadowOf(act).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertFalse(act.loadingDialog.isShowing)
    }

    @Test
    fun theHandleScreenSendsTheRoutedPicture() {
        loggedInUser(app)
        val act = route("IMAGEHANDER", HandleImageActivity::class.java) { putString("", picture.path) }
        // The routed path ends up in imagePath, and the screen is expected to set imageType to 4.
        assertEquals(picture.path, act.imagePath)
        assertEquals(4, act.imageType)
        (act.findViewById(R.id.title_layout) as TitleLayout).nextBtn.performClick()
        awaitProcessing(act)
    }

    @Test
    fun theFinishScreenComparesAndSavesOrAsksForMembership() {
        // Storage permissions are granted so that saving can write to the output folder.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val user = loggedInUser(app)
        // Stores the picture's bytes on the server and uses the URL the server gives for it as the
        // processed result.
        val url = StandIn.server.fileUrl(StandIn.server.putFile("processed.png", picture.readBytes()))
        val act = route("IMAGEHANDERFINISH", HandeFinishActivity::class.java) { putString("", url) }
        assertEquals(url, act.processUrl)
        val original = (act.findViewById(R.id.original_img) as View)
        val t = SystemClock.uptimeMillis()
        (act.findViewById(R.id.ivView) as View).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertEquals(View.VISIBLE, original.visibility)
        (act.findViewById(R.id.ivView) as View).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertEquals(View.GONE, original.visibility)

        val save = (act.findViewById(R.id.tvSave) as TextView)
        save.performClick()
        // The save button is disabled once saving is done; settleUntil gives it up to 20 s.
        settleUntil { !save.isEnabled }
        assertFalse(save.isEnabled)
        // Exactly one file must be in the output folder, with the processed file's bytes; single
        // throws on none or more than one.
        val saved = File(com.braravel.videodispose.config.Config.getSdPicOutPath()).listFiles()!!.single()
        assertTrue(saved.readBytes().contentEquals(picture.readBytes()))
        // The cancel button of the dialog shown after saving finishes the screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel).performClick()
        assertTrue(act.isFinishing)

        // Sets the count to 0 on the server's record of the user before the screen is opened
        // again; saving then shows a HintDialog.
        user.num = 0
        val again = route("IMAGEHANDERFINISH", HandeFinishActivity::class.java) { putString("", url) }
        (again.findViewById(R.id.tvSave) as View).performClick()
        settle()
        val exit = ShadowDialog.getLatestDialog()
        assertTrue(exit is com.braravel.videodispose.dialog.hint.HintDialog && exit.isShowing)
    }

    @Test
    fun thePreviewShowsTheRoutedPictureAndCloses() {
        val act = route("IMAGE_PREVIEW", PicPreviewAct::class.java) { putString("", picture.path) }
        // The routed path ends up in imagePath, and the back button finishes the screen.
        assertEquals(picture.path, act.imagePath)
        (act.findViewById(R.id.back) as View).performClick()
        assertTrue(act.isFinishing)
    }
}
