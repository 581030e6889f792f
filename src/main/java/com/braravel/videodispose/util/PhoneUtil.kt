/*
 * Copies text through CopyUtils and reads back the clipboard's first item as text.
 */
package com.braravel.videodispose.util

import android.content.ClipboardManager
import android.content.Context
import com.braravel.baselib.utils.CopyUtils

object PhoneUtil {
    fun copy(context: Context, text: String) = CopyUtils.copy(context, text)

    /** The clipboard's text, or "" when it holds none. */
    fun getSystemCopyText(context: Context): String {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // No primary clip gives "".
        val clip = manager.primaryClip ?: return ""
        // Only the first item counts; coerceToText also turns a URI or intent item into text.
        return if (clip.itemCount > 0) clip.getItemAt(0).coerceToText(context)?.toString() ?: "" else ""
    }
}
