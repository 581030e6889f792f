package com.braravel.videodispose

import com.braravel.videodispose.config.UrlConfig
import com.qiniu.android.storage.Configuration
import server.StandInServer
import java.io.File
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.full.memberProperties

/**
 * The stand-in server for a run: started once, and the app's addresses (UrlConfig's vars and the
 * upload host) pointed at it.
 */
object StandIn {
    val server: StandInServer by lazy { StandInServer.start(File("stubs/server-data")) }

    fun start(): StandInServer {
        resetProcessState()
        val base = server.baseUrl()
        @Suppress("UNCHECKED_CAST")
        UrlConfig::class.memberProperties.filterIsInstance<KMutableProperty1<UrlConfig, String>>().forEach {
            it.set(UrlConfig, it.get(UrlConfig).replace(Regex("^https?://[^/]+"), base))
        }
        Configuration.uploadHost = "$base/upload"
        warmUpNativeGraphics()
        return server
    }

    /**
     * In native graphics mode the first file-descriptor decode sets up the runtime's JNI class
     * table; done first on a Glide thread, that set-up sometimes aborts the JVM. Do it here.
     */
    private fun warmUpNativeGraphics() {
        java.io.FileInputStream(File("stubs/server-data/catalog.json")).use { android.graphics.BitmapFactory.decodeFileDescriptor(it.fd) }
    }

    /** Each test is a new process to the app: drop the singletons an earlier test left behind. */
    private fun resetProcessState() {
        com.braravel.videodispose.db.UserUtils::class.java.getDeclaredField("userUtils").apply { isAccessible = true }.set(null, null)
        org.greenrobot.eventbus.EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }
}

/** Lets the main thread run what the app's background work posts to it, for the given time. */
fun settle(millis: Long = 1500) {
    val end = System.nanoTime() + millis * 1_000_000
    while (System.nanoTime() < end) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Lets the main thread run until done() holds or the time runs out. */
fun settleUntil(millis: Long = 20_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + millis
    while (!done() && System.currentTimeMillis() < end) settle(200)
}

/** Starts the app, taps a Home tile and returns the Home tab with the intent the tap starts. */
fun tapHomeTile(tile: Int): Pair<com.braravel.videodispose.ui.fragment.HomeFragment, android.content.Intent> {
    val main = launchMain()
    val home = main.supportFragmentManager.findFragmentByTag("HOME") as com.braravel.videodispose.ui.fragment.HomeFragment
    home.requireView().findViewById<android.view.View>(tile).performClick()
    return home to (org.robolectric.Shadows.shadowOf(main).nextStartedActivity
        ?: org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity)
}

/** Starts the app from its launcher and returns the MainActivity it leads to. */
fun launchMain(): com.braravel.videodispose.ui.activity.MainActivity = launchMainController().get()

fun launchMainController(): org.robolectric.android.controller.ActivityController<com.braravel.videodispose.ui.activity.MainActivity> {
    val launch = org.robolectric.Robolectric.buildActivity(
        com.braravel.videodispose.ui.activity.LaunchActivity::class.java, android.content.Intent(android.content.Intent.ACTION_MAIN)
    ).setup().get()
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
    val next = org.robolectric.Shadows.shadowOf(launch).nextStartedActivity
    return org.robolectric.Robolectric.buildActivity(com.braravel.videodispose.ui.activity.MainActivity::class.java, next).setup()
}

/** Logs a user in on the stand-in server and stores it in the app, as a login would. */
fun loggedInUser(context: android.content.Context, configure: server.StandInServer.User.() -> Unit = {}): server.StandInServer.User {
    val user = server.StandInServer.User().apply {
        id = "9" + StandIn.server.usersByToken.size
        token = java.util.UUID.randomUUID().toString()
        nickname = "测试用户"
        platformId = "android"
        num = 3
        configure()
    }
    StandIn.server.usersByToken[user.token] = user
    com.braravel.videodispose.db.UserUtils.getUserUtils(context).saveUser(
        com.braravel.videodispose.db.UserBean(id = user.id, token = user.token, nickname = user.nickname, num = user.num, login = true)
    )
    return user
}

/** A short test video (160x120, 2 s, with sound) made by ffmpeg. */
fun makeVideo(file: java.io.File, seconds: Int = 2, size: String = "160x120", pattern: String = "testsrc"): java.io.File {
    val p = ProcessBuilder("ffmpeg", "-nostdin", "-y", "-v", "error", "-f", "lavfi", "-i", "$pattern=size=$size:rate=10",
        "-f", "lavfi", "-i", "sine=frequency=440", "-t", "$seconds", "-pix_fmt", "yuv420p", "-shortest", file.path)
        .redirectErrorStream(true).start()
    check(p.waitFor() == 0) { p.inputStream.bufferedReader().readText() }
    return file
}

/** Runs the ad, reward and player setup, as accepting the agreement does. */
fun acceptAgreement(context: android.content.Context) {
    com.braravel.videodispose.util.InfoUtil.putVersion(context, com.braravel.baselib.utils.getVersionCode(context, context.packageName))
    com.braravel.videodispose.mvp.controller.LaunchController().init(context)
}

fun android.view.View.clickables(): List<android.view.View> = when {
    hasOnClickListeners() -> listOf(this)
    this is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).clickables() }
    else -> emptyList()
}
