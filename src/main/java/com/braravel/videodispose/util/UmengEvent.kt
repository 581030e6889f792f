/*
 * Sends a named analytics event through MobclickAgent with one "userid" attribute.
 */
package com.braravel.videodispose.util

import android.content.Context
import com.umeng.analytics.MobclickAgent

object UmengEvent {

    fun onEvent(context: Context, event: String) {
        var regMap = HashMap<String, String>()
        // The value is the current time in milliseconds.
        regMap["userid"] = System.currentTimeMillis().toString()
        MobclickAgent.onEvent(context, event, regMap)
    }
}
