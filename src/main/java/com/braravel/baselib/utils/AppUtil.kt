/*
 * Converts dp to pixels and reads colours, drawables, strings and the screen width through a
 * Context.
 */
package com.braravel.baselib.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

object AppUtil {
    /**
     * Adding 0.5 before truncating rounds to the nearest pixel; e.g. 10dp at density 2.75 gives
     * 27.5 + 0.5 = 28.
     */
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun dp2px(context: Context, dp: Int): Int = dp2px(context, dp.toFloat())

    fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

    fun getDrawable(context: Context, @DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    fun getString(context: Context, @StringRes id: Int): String? = context.getString(id)

    /**
     * Width in pixels of the current display metrics, which follows the current orientation.
     */
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
