/*
 * Holds app-wide constants and builds output file paths. The constants cover request codes,
 * payment and content type flags, download states and event keys. The private path helpers name
 * each file after the current millisecond under the app's files directory. Two calls with the same
 * extension in the same millisecond therefore return the same path. getSdPicOutPath prepares a
 * dispose folder on external storage, and getPrefix pulls the extension from a path.
 */
package com.braravel.videodispose.config

import android.content.Context
import android.os.Environment

import java.io.File

object Config {
    const val SECURITYKEY="YOUR_SECURITY_KEY"
    const val AD_EXCITATION_POS_ID = "YOUR_AD_EXCITATION_POS_ID"
    const val ADAPPID = "YOUR_AD_APP_ID"
    const val ADPOSID = "YOUR_AD_POS_ID"
    const val APPKEY = "YOUR_APP_KEY"
    const val loginOutStatus = 2002
    /**
     * Request codes cover 100 through 115 and each value appears once, so every result maps back
     * to a single request.
     */
    const val REQUEST_VIDEO_SIZE_TRIM = 101
    const val REQUEST_VIDEO_TIME_TRIM = 100
    const val REQUEST_VIDEO_BACKGROUND = 102
    const val REQUEST_VIDEO_ADD_WATER = 103
    const val REQUEST_VIDEO_REMOVE_VIOCE = 105
    const val REQUEST_VIDEO_UPSIDEDOWN = 106
    const val REQUEST_VIDEO_IMAGE = 107
    const val REQUEST_VIDEO_CHANGE_MD5 = 104
    const val REQUEST_PIC_BACKGOUND = 108
    const val REQUEST_PIC_REPAIR = 109
    const val REQUEST_PIC_DEFINITION = 110
    const val REQUEST_VIDEO_REMOVE_WATER = 113
    const val REQUEST_PIC_WATER = 111
    const val REQUEST_VIDEO_EXTRACT = 112
    const val REQUEST_PIC_REMOVE_WATER = 115
    const val REQUEST_PIC_EXTRACT = 114
    const val ALI_TYPE = 2
    const val WECHAT_TYPE = 1
    const val PIC_REPAIR = 1
    const val PIC_ENHANCE = 2
    const val isVip = 1
    const val videoStatus = 2
    const val imgStatus = 1
    const val notAction = 1
    const val imgContent = "img"
    const val videoContent = "video"
    const val EventBusLoginStatusChange = 1
    const val EventBusDownStatusChange = 2
    const val EventBusDownAddNumber = 3
    /**
     * Download states run 2 to 4 and share no value with each other.
     */
    const val downIng = 2
    const val downSuc = 3
    const val downError = 4
    const val RESEARCH_TYPE_VIDEO = 1
    const val RESEARCH_TYPE_IMG = 2
    const val RESEARCH_TYPE_URL = 3
    const val BUTTON_WIDTH = 30
    const val MIN_SCALE = 0.15f



    fun getPicOutJpgPath(context: Context): String {
        // The timestamp is the only unique part of the name, so callers keep the returned path
        // rather than rebuilding it.
        return context.filesDir.toString() + "/" + System.currentTimeMillis() + ".jpg"
    }

    fun getPicOutPngPath(context: Context): String {
        return context.filesDir.toString() + "/" + System.currentTimeMillis() + ".png"
    }

    fun getVideoOutPath(context: Context): String {
        return context.filesDir.toString() + "/" + System.currentTimeMillis() + ".mp4"
    }

    fun getMp3Path(context: Context): String {
        return context.filesDir.toString() + "/" + System.currentTimeMillis() + ".mp3"
    }

    fun getSdPicOutPath(): String {
        val dispose: String =
            Environment.getExternalStorageDirectory().absolutePath + "/dispose"
        val fileDir = File(dispose)
        // mkdir makes only the last folder level, and the path is returned whether or not creation
        // succeeded.
        if (!fileDir.exists() || !fileDir.isDirectory()) {
            fileDir.mkdir()
        }
        return dispose
    }

    fun getPrefix(path: String): String {
        // Returns the text after the last dot, so "clip.mp4" gives "mp4"; with no dot, lastIndexOf
        // gives -1, the start index becomes 0 and the whole path comes back.
        return path.substring(path.lastIndexOf(".") + 1)
    }

}
