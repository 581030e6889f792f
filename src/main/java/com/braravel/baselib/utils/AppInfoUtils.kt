package com.braravel.baselib.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.io.File
import java.util.Locale

/** The installed version code of a package, or 0 when it is not installed. */
fun getVersionCode(context: Context, packageName: String): Int = try {
    @Suppress("DEPRECATION")
    context.packageManager.getPackageInfo(packageName, 0).versionCode
} catch (e: Exception) {
    0
}

fun Context.getVersionName(): String = try {
    packageManager.getPackageInfo(packageName, 0).versionName ?: ""
} catch (e: Exception) {
    ""
}

@SuppressLint("HardwareIds")
fun Context.getDeviceId(): String = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""

/** The size of the internal and external caches, as megabytes with one decimal, e.g. "1.5MB". */
fun Context.getTotalCacheSize(): String {
    val size = folderSize(cacheDir) + folderSize(externalCacheDir)
    return String.format(Locale.US, "%.1fMB", size / 1024.0 / 1024.0)
}

fun Context.clearAllCache() {
    cacheDir?.listFiles()?.forEach { it.deleteRecursively() }
    externalCacheDir?.listFiles()?.forEach { it.deleteRecursively() }
}

private fun folderSize(file: File?): Long = file?.walkTopDown()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L
