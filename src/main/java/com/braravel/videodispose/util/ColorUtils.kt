/*
 * Returns baseColor with its alpha channel replaced by alpha scaled to 0–255.
 */
package com.braravel.videodispose.util

object ColorUtils {
    fun getColorWithAlpha(alpha: Float, baseColor: Int): Int {
        // For example, 0.5 gives 127 and makes 0xFFFF0000 into 0x7FFF0000; 1.5 clamps to 255.
        val a: Int = (255.0f * alpha).toInt().coerceAtLeast(0).coerceAtMost(0xff) shl 24
        val rgb = 0x00ffffff and baseColor
        return a + rgb
    }
}
