package com.braravel.videodispose

import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.braravel.videodispose.ui.activity.LaunchActivity
import com.braravel.videodispose.ui.activity.MainActivity
import com.braravel.videodispose.ui.fragment.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Before
    fun pointAtStandIn() {
        StandIn.start()
    }

    @Test
    fun launcherLeadsToMainWithHome() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(launch).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(launch.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertTrue(main.supportFragmentManager.findFragmentByTag("HOME") is HomeFragment)
        assertTrue(RuntimeEnvironment.getApplication() is VideoDisposeApp)
    }
}
