/*
 * Shows a short toast from the application context; a null context shows nothing.
 */
package com.braravel.baselib.utils

import android.content.Context
import android.widget.Toast

object ToastUtils {
    fun show(context: Context?, msg: String) {
        if (context == null) return
        Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show()
    }
}
