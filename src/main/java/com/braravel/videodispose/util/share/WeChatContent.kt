package com.braravel.videodispose.util.share

import android.content.Context
import android.graphics.Bitmap

/**
 * A web page to share: its title, text, link and thumbnail.
 */
class WeChatContent(val context: Context, val level: Int) {
    var content: String? = null
    var target_url: String? = null
    var title: String? = null
    var bitmap: Bitmap? = null
}
