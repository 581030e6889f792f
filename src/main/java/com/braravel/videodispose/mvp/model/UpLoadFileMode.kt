package com.braravel.videodispose.mvp.model

import androidx.annotation.Keep

/**
 * A file to upload: its local path, the key and token the server gave for it, and whether its
 * upload has finished.
 */
@Keep
data class UpLoadFileMode(
    var realPath:String="",
    var fileKey: String = "",
    var token: String = "",
    var isUpLoad: Boolean = false
)
