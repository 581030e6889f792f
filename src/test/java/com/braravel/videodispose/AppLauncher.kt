/*
 * A single Robolectric test that walks from LaunchActivity to MainActivity's home tab and then its
 * second tab, capturing every visible window after each step. show draws the activity's decor view
 * and each showing dialog's decor view into a PNG, then prints the visible texts that texts
 * collects. MainActivity is found through the intent the launch screen started within
 * settle(2500).
 */
package com.braravel.videodispose

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.braravel.videodispose.ui.activity.LaunchActivity
import com.braravel.videodispose.ui.activity.MainActivity
import com.braravel.videodispose.view.NavigationBar
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Starts the app as Android would, with Robolectric as its host and the stand-in server as its
 * backend: the manifest's Application, the launcher activity, then each screen it leads to. Each
 * screen is saved as target/screens/NAME.png and its texts are printed. Run it with the README's
 * start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AppLauncher {
    /**
     * The qualifiers give a 360 × 720 dp screen at xhdpi's density factor of 2, that is 720 × 1440
     * pixels.
     */
    @Test
    fun start() {
        println("stand-in server at ${StandIn.start().baseUrl()}")
        val launch = Robolectric.buildActivity(LaunchActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        show("launch", launch)
        settle(2500)
        // MainActivity is built from the exact intent the launch screen started, so its extras and
        // flags match.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(launch).nextStartedActivity).setup().get()
        settle()
        show("home", main)
        main.findViewById<NavigationBar>(R.id.navigation_bar).getChildAt(1).performClick()
        settle()
        show("my", main)
    }

    private fun show(name: String, activity: Activity) {
        val windows = listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
        // Sizes are raised to at least 1 because createBitmap rejects 0, so a window that was
        // never laid out still yields a 1 × 1 image.
        windows.forEachIndexed { i, root ->
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The activity's window is saved as NAME.png, and showing dialogs get -dialog1,
            // -dialog2 and so on, in ShadowDialog's order.
            val file = File("target/screens/$name${if (i == 0) "" else "-dialog$i"}.png").apply { parentFile.mkdirs() }
            // PNG is lossless, so the quality value 100 has no effect.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== ${file.path}")
            texts(root).forEach { println("   $it") }
        }
    }

    private fun texts(view: View): List<String> = when {
        // isShown also checks ancestors, so hidden subtrees print nothing. Texts come in
        // depth-first child order, with blank ones dropped.
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
