/*
 * Keeps the user's transform in userMatrix. apply puts it after a fit-centre matrix worked out
 * from the view and drawable sizes, then sets the result as the image matrix. Touches feed a scale
 * detector, a gesture detector for drags and double taps, and a two-finger angle tracker; each one
 * changes userMatrix and calls apply. No gesture works until enable is called, and enableRotate
 * adds turning. A new drawable clears the user transform, and each layout reapplies the fit.
 */
package com.braravel.videodispose.view.pic.photo

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.atan2

/**
 * A picture fitted to the view that, once enabled, zooms with a pinch or a double tap, pans with
 * a drag and, with rotation enabled, turns with two fingers.
 */
class PhotoView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private val userMatrix = Matrix()
    private var zoomEnabled = false
    private var rotateEnabled = false
    /**
     * NaN means there is no previous two-finger angle, so the next two-finger event only records
     * one.
     */
    private var lastAngle = Float.NaN
    var onRotateListener: OnRotateListener? = null

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Scales about the pinch focus, after the user transform already in place.
            userMatrix.postScale(detector.scaleFactor, detector.scaleFactor, detector.focusX, detector.focusY)
            apply()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            // dx and dy are the distance scrolled, opposite to the finger's motion, hence the
            // minus signs.
            userMatrix.postTranslate(-dx, -dy)
            apply()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // With no user transform it zooms 2x about the tap; with any other it returns to the
            // plain fit.
            if (userMatrix.isIdentity) userMatrix.postScale(2f, 2f, e.x, e.y) else userMatrix.reset()
            apply()
            return true
        }
    })

    fun enable() {
        zoomEnabled = true
    }

    fun enableRotate() {
        rotateEnabled = true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        apply()
    }

    override fun setImageDrawable(drawable: android.graphics.drawable.Drawable?) {
        super.setImageDrawable(drawable)
        userMatrix.reset()
        apply()
    }

    private fun apply() {
        val d = drawable ?: return
        // With no view width or drawable width there is nothing to fit yet, so the matrix waits
        // for a later onLayout.
        if (width == 0 || d.intrinsicWidth <= 0) return
        scaleType = ScaleType.MATRIX
        // Example: a 500x500 picture in a 1000x800 view scales by min(2, 1.6) = 1.6 to 800x800,
        // then moves right by 100 to centre.
        val scale = minOf(width.toFloat() / d.intrinsicWidth, height.toFloat() / d.intrinsicHeight)
        val m = Matrix()
        m.postScale(scale, scale)
        m.postTranslate((width - d.intrinsicWidth * scale) / 2, (height - d.intrinsicHeight * scale) / 2)
        m.postConcat(userMatrix)
        imageMatrix = m
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Until enable is called, touches are handled as in a plain image view.
        if (!zoomEnabled) return super.onTouchEvent(event)
        scaleDetector.onTouchEvent(event)
        if (rotateEnabled && event.pointerCount == 2) {
            // The angle of the line from the first pointer to the second, in degrees; the turn
            // applied is its change between moves, about the pointers' midpoint.
            val angle = Math.toDegrees(atan2((event.getY(1) - event.getY(0)).toDouble(), (event.getX(1) - event.getX(0)).toDouble())).toFloat()
            val px = (event.getX(0) + event.getX(1)) / 2
            val py = (event.getY(0) + event.getY(1)) / 2
            if (!lastAngle.isNaN() && event.actionMasked == MotionEvent.ACTION_MOVE) {
                userMatrix.postRotate(angle - lastAngle, px, py)
                onRotateListener?.onRotate(angle - lastAngle, px, py)
                apply()
            }
            lastAngle = angle
        } else {
            lastAngle = Float.NaN
            // Drags and double taps are skipped while a pinch is running, so a pinch doesn't also
            // pan.
            if (!scaleDetector.isInProgress) gestureDetector.onTouchEvent(event)
        }
        // Once enabled, every touch is consumed.
        return true
    }
}
