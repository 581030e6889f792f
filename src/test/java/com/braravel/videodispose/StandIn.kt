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
        val base = server.baseUrl()
        @Suppress("UNCHECKED_CAST")
        UrlConfig::class.memberProperties.filterIsInstance<KMutableProperty1<UrlConfig, String>>().forEach {
            it.set(UrlConfig, it.get(UrlConfig).replace(Regex("^https?://[^/]+"), base))
        }
        Configuration.uploadHost = "$base/upload"
        return server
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
