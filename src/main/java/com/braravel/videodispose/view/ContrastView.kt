/*
 * Draws two drawables side by side with a gap of one eighth of the width between them, an optional
 * arrow bitmap centred in the gap, and each label centred below its picture. Every setter calls
 * invalidate, so a change redraws.
 */
package com.braravel.videodispose.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes

/**
 * A before and after comparison: two pictures side by side, each with its label below, and an
 * arrow between them.
 */
class ContrastView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var leftText: String = ""
        set(value) { field = value; invalidate() }
    var rightText: String = ""
        set(value) { field = value; invalidate() }
    var drawableLeft: Drawable? = null
        set(value) { field = value; invalidate() }
    var drawableRight: Drawable? = null
        set(value) { field = value; invalidate() }
    private var arrow: Bitmap? = null
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#666666")
        textAlign = Paint.Align.CENTER
        // 14sp in pixels; the picture height leaves two text sizes free below for the labels.
        textSize = 14 * resources.displayMetrics.scaledDensity
    }

    fun setArrowImage(res: Resources, @DrawableRes id: Int) {
        arrow = BitmapFactory.decodeResource(res, id)
        invalidate()
    }

    // Where the layout leaves the height open, it takes room only when it has pictures to compare.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: with a picture set at density 3 this asks for 600 px, which an AT_MOST spec
        // caps at its limit and an EXACTLY spec replaces.
        val open = if (drawableLeft == null && drawableRight == null) 0 else (200 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(open, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Example: width 800 gives a gap of 100 and a picWidth of 350, so the left picture spans 0
        // to 350 and the right one 450 to 800.
        val gap = width / 8
        val picWidth = (width - gap) / 2
        val picHeight = (height - textPaint.textSize * 2).toInt()
        drawableLeft?.let { it.bounds = Rect(0, 0, picWidth, picHeight); it.draw(canvas) }
        drawableRight?.let { it.bounds = Rect(picWidth + gap, 0, width, picHeight); it.draw(canvas) }
        arrow?.let {
            // The arrow is drawn square at no more than the gap's width, centred in the gap and on
            // the pictures' height.
            val size = minOf(gap, it.width)
            val left = picWidth + (gap - size) / 2
            val top = (picHeight - size) / 2
            canvas.drawBitmap(it, null, Rect(left, top, left + size, top + size), null)
        }
        // The label baseline sits 1.5 text sizes below the pictures; for width 800 the labels are
        // centred at x 175 and 625.
        val y = picHeight + textPaint.textSize * 1.5f
        canvas.drawText(leftText, picWidth / 2f, y, textPaint)
        canvas.drawText(rightText, picWidth + gap + picWidth / 2f, y, textPaint)
    }
}
