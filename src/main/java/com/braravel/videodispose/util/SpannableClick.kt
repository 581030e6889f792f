/*
 * Clickable text span that forwards clicks to a lambda and draws its text in a fixed color with no
 * underline.
 */
package com.braravel.videodispose.util

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class SpannableClick(private val listener: (View) -> Unit) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = Color.parseColor("#ff3f8deb")        //设置文字颜色
        ds.isUnderlineText = false      //不显示下划线
    }

    override fun onClick(widget: View) {
        listener.invoke(widget)
    }
}
