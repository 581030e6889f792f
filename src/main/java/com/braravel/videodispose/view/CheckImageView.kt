/*
 * Shows a checked or unchecked look by swapping its background drawable, starting unchecked;
 * callers switch it with showChecked and showUnchecked, and the view keeps no checked state
 * itself.
 */
package com.braravel.videodispose.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.braravel.videodispose.R

class CheckImageView (context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {

    init {
        setBackground(context.getDrawable(R.drawable.check_image_uncheck))
    }

    fun dpToPx(context: Context, dp: Float): Int {
        val density = context.resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    fun showChecked() {
        setBackground(context.getDrawable(R.drawable.check_image_check))
    }

    fun showUnchecked() {
        setBackground(context.getDrawable(R.drawable.check_image_uncheck))
    }

}
