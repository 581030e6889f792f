package com.braravel.videodispose.mvp.model

import androidx.annotation.Keep

/** What a share link holds: type "video" (videoUrl) or "img" (imgs), with its caption. */
@Keep
class VideoOrImgPathBean {
    var type: String? = null
    var videoUrl: String = ""
    var videoDesc: String = ""
    // An answer lacks the list its type doesn't use; the setters keep these defaults for it.
    var imgs: List<String> = ArrayList()
}
