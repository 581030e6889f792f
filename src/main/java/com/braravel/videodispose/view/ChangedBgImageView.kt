/*
 * Draws a stretched background bitmap with a content bitmap over it, which the user can drag and
 * resize by touch. A white border and two handle bitmaps frame the content. ACTION_DOWN picks a
 * drag mode by hit-testing the content and handle rects. ACTION_MOVE then either moves the
 * content, clamped to the view, or resizes it from the bottom-right handle. Releasing on the
 * top-left handle drops the image. Each onDraw also replays the background and content draws into
 * a Picture, and renderToBitmap turns that Picture into a bitmap off the UI thread. Rects come
 * from the size cached in onMeasure, so call setContentImage after measurement and the handle
 * setters after it.
 */
package com.braravel.videodispose.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Picture
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class ChangedBgImageView(
    context: Context,
    attributeSet: AttributeSet
) : View(context, attributeSet) {
    /**
     * Null hides the content along with its border and handles, because drawContent draws all of
     * them only inside image?.let.
     */
    private var image: Bitmap? = null
    /**
     * Position of the previous event, used to turn each event into a dx/dy step for moving the
     * content.
     */
    private var lastTouchX = 0f
    private var lastTouchY = 0f

    // 0: none, 1: moving the content, 2: resizing from the bottom-right handle, 3: pressing the top-left handle
    private var dragMode = 0

    /**
     * Copied from the measured size in onMeasure; every rect calculation and the recording size
     * read these.
     */
    private var width = 0
    private var height = 0

    //右下角图片的宽高
    private var bottomRightHeight: Int = 0
    /**
     * Half-extent in px of the bottom-right handle. The ACTION_DOWN hit test also uses half of it
     * as the margin in both x and y.
     */
    private var bottomRightWidth: Int = 0
    /**
     * Until this is set, every ACTION_MOVE returns false, so the content cannot be moved or
     * resized.
     */
    private var bottomRightBitmap: Bitmap? = null

    //左上角图片的宽高
    private var topLeftHeight: Int = 0
    private var topLeftWidth: Int = 0
    private var topLeftBitmap: Bitmap? = null
    private var backgroundBitmap: Bitmap? = null
    private var contentPadding = 0
    /**
     * Open recording canvas of picture; it receives only the background and content bitmaps.
     */
    private var recordingCanvas: Canvas? = null
    private val contentRect = Rect(0, 0, 0, 0)
    /**
     * Spans twice the handle size and is centred on the content's bottom-right corner.
     */
    private val bottomRightRect = Rect(0, 0, 0, 0)
    private val topLeftRect = Rect(0, 0, 0, 0)
    /**
     * Stays at a raw 200 px until setContentMinSize converts a dp value.
     */
    private var contentMinSize = 200
    private var picture: Picture = Picture()
    private var paint: Paint = Paint()

    init {
        paint.isAntiAlias = true
        setBackgroundColor(Color.BLACK)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false
        val dx = event.x - lastTouchX
        val dy = event.y - lastTouchY
        val touchX = event.x.toInt()
        val touchY = event.y.toInt()

        if (event.action == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.x
            lastTouchY = event.y
            when {
                // The content test runs first and leaves out a band half a handle width in from
                // the right and bottom edges, so touches there fall to the handle. Example:
                // content right 500, bottomRightWidth 30, x 490 fails 490 < 485 and lands in
                // handle 470..530. A top-left handle touch inside the content still selects mode
                // 1.
                touchX < contentRect.right - bottomRightWidth / 2 && touchX > contentRect.left && touchY > contentRect.top && touchY < contentRect.bottom - bottomRightWidth / 2 -> {
                    dragMode = 1
                }
                touchX < bottomRightRect.right && touchX > bottomRightRect.left && touchY > bottomRightRect.top && touchY < bottomRightRect.bottom -> {
                    dragMode = 2
                }
                touchX < topLeftRect.right && touchX > topLeftRect.left && touchY > topLeftRect.top && touchY < topLeftRect.bottom -> {
                    dragMode = 3
                }
            }

        }

        if (event.action == MotionEvent.ACTION_UP) {
            // Only a release after pressing the top-left handle drops the image, and the next draw
            // shows background only.
            if (dragMode == 3) {
                clearImage()
            }
            dragMode = 0
        }

        if (event.action == MotionEvent.ACTION_MOVE) {
            bottomRightBitmap ?: return false
            when (dragMode) {
                1 -> {
                    // Shifts all four edges by the same amount, so the content keeps its size.
                    contentRect.left += dx.toInt()
                    contentRect.top += dy.toInt()
                    contentRect.right += dx.toInt()
                    contentRect.bottom += dy.toInt()
                    clampContentRect()
                    // Handles are re-centred on the corners after clamping, so they follow the
                    // clamped position.
                    bottomRightRect.left = contentRect.right - bottomRightWidth
                    bottomRightRect.top = contentRect.bottom - bottomRightHeight
                    bottomRightRect.right = contentRect.right + bottomRightWidth
                    bottomRightRect.bottom = contentRect.bottom + bottomRightHeight
                    topLeftRect.left = contentRect.left - topLeftWidth
                    topLeftRect.top = contentRect.top - topLeftHeight
                    topLeftRect.right = contentRect.left + topLeftWidth
                    topLeftRect.bottom = contentRect.top + topLeftHeight
                }
                2 -> {
                    // The handle is centred on the finger, while the content corner follows only
                    // down to the minimum size. Example: left 100, min 200, touchX 250 gives right
                    // max(250, 300) = 300.
                    bottomRightRect.left = touchX - bottomRightWidth
                    bottomRightRect.top = touchY - bottomRightHeight
                    bottomRightRect.right = touchX + bottomRightWidth
                    bottomRightRect.bottom = touchY + bottomRightHeight
                    contentRect.left = contentRect.left
                    contentRect.top = contentRect.top
                    contentRect.right = maxOf(touchX, contentRect.left + contentMinSize)
                    contentRect.bottom = maxOf(touchY, contentRect.top + contentMinSize)
                }
            }
        }

        // Runs for every action, so the next MOVE's dx/dy is measured from the previous event.
        invalidate()
        lastTouchX = event.x
        lastTouchY = event.y
        return true
    }

    /**
     * Only the bitmap is dropped; contentRect and the handle rects keep their values.
     */
    private fun clearImage() {
        image = null

    }

    /**
     * Moves the rect back inside 0..width and 0..height without resizing it. Example: width 1000,
     * rect 950..1150 gives offset 150 and becomes 800..1000. If the rect is wider than the view,
     * the right check runs last and wins, leaving left negative.
     */
    private fun clampContentRect() {
        var offset =
            contentRect.left - RectF(0f, 0f, width.toFloat(), height.toFloat()).left
        if (offset < 0) {
            contentRect.left -= offset.toInt()
            contentRect.right -= offset.toInt()
        }
        offset =
            contentRect.right - RectF(0f, 0f, width.toFloat(), height.toFloat()).right
        if (offset > 0) {
            contentRect.left -= offset.toInt()
            contentRect.right -= offset.toInt()
        }
        offset =
            contentRect.top - RectF(0f, 0f, width.toFloat(), height.toFloat()).top
        if (offset < 0) {
            contentRect.top -= offset.toInt()
            contentRect.bottom -= offset.toInt()
        }
        offset =
            contentRect.bottom - RectF(0f, 0f, width.toFloat(), height.toFloat()).bottom
        if (offset > 0) {
            contentRect.top -= offset.toInt()
            contentRect.bottom -= offset.toInt()
        }
    }

    private fun drawBackground(canvas: Canvas) {
        backgroundBitmap?.let {
            val backgroundRect = Rect(0, 0, width, height)
            canvas.drawBitmap(it, null, backgroundRect, paint)
            recordingCanvas?.drawBitmap(it, null, backgroundRect, paint)
        }
    }

    /**
     * The border and handles go only to the screen canvas, so renderToBitmap output holds the
     * background and content image without them.
     */
    private fun drawContent(canvas: Canvas) {
        image?.let {
            canvas.drawBitmap(it, null, contentRect, paint)
            recordingCanvas?.drawBitmap(it, null, contentRect, paint)

            drawContentBorder(canvas)
            drawBottomRightHandle(canvas)
            drawTopLeftHandle(canvas)
        }
    }

    fun drawContentBorder(canvas: Canvas) {
        // The shared paint stays stroked and white for every later draw that uses it.
        paint.style = Paint.Style.STROKE
        paint.color = Color.WHITE
        canvas.drawRect(contentRect, paint)
    }

    fun drawBottomRightHandle(canvas: Canvas) {
        bottomRightBitmap?.let {
            canvas.drawBitmap(it, null, bottomRightRect, paint)
        }
    }
    fun drawTopLeftHandle(canvas: Canvas) {
        topLeftBitmap?.let {
            canvas.drawBitmap(it, null, topLeftRect, paint)
        }
    }

    /**
     * The recording begun here stays open after return and is closed by the next onDraw, onLayout
     * or renderToBitmap.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas ?: return

        // Each frame is recorded afresh, so the picture holds only the last one drawn.
        picture.endRecording()
        recordingCanvas = picture.beginRecording(width, height)
        drawBackground(canvas)
        drawContent(canvas)
    }

    fun setBackgroundImage(bitmap: Bitmap) {
        backgroundBitmap = bitmap
        invalidate()
    }

    /**
     * Insets the content by the padding horizontally and by twice the padding vertically. Example:
     * 1080x1920 view, 20dp at density 3 = 60 px, gives (60, 120, 1020, 1800). Handle rects are not
     * moved here.
     */
    fun setContentImage(bitmap: Bitmap, padding: Int = 0) {
        image = bitmap
        contentPadding = dpToPx(context, padding.toFloat())

        val contentLeft = contentPadding
        val contentTop = contentPadding * 2
        val contentRight = width - contentPadding
        val contentBottom = height - contentPadding * 2

        contentRect.left = contentLeft
        contentRect.top = contentTop
        contentRect.right = contentRight
        contentRect.bottom = contentBottom

        invalidate()
    }

    /**
     * Takes dp and stores px; it is used only as the resize floor in drag mode 2.
     */
    fun setContentMinSize(size: Int) {
        contentMinSize = dpToPx(context, size.toFloat())
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel; 10dp at density 2.75 gives 27.5 +
     * 0.5 = 28.
     */
    fun dpToPx(context: Context, dp: Float): Int {
        val density = context.resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        width = measuredWidth
        height = measuredHeight
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, this.left, this.top, this.right, this.bottom)

        // Restarts the recording at the newly measured size so the next frame is captured at that
        // size.
        picture.endRecording()
        recordingCanvas = picture.beginRecording(width, height)
    }


    /**
     * Ending the recording freezes the last frame drawn. The picture is drawn unscaled from the
     * origin into a bitmap of the given size, and post delivers it to the callback on the UI
     * thread.
     */
    fun renderToBitmap(width: Int = this.width, height: Int = this.height, callback: (Bitmap) -> Unit) {
        picture.endRecording()

        // Draw the recorded picture off the UI thread, then hand the bitmap back on the UI thread
        Thread {

            val bitmap =
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            picture.draw(canvas)

            post {
                callback(bitmap)
            }
        }.start()
    }

    /**
     * Width and height are half-extents in dp. Default 10dp at density 3 gives 30 px and a 60 px
     * square centred on the current bottom-right corner.
     */
    fun setBottomRightHandle(bitmap: Bitmap, width: Int = 10, height: Int = 10) {
        this.bottomRightHeight = dpToPx(context, height.toFloat())
        this.bottomRightWidth = dpToPx(context, width.toFloat())
        this.bottomRightBitmap = bitmap
        bottomRightRect.left = contentRect.right - bottomRightWidth
        bottomRightRect.top = contentRect.bottom - bottomRightHeight
        bottomRightRect.right = contentRect.right + bottomRightWidth
        bottomRightRect.bottom = contentRect.bottom + bottomRightHeight

        invalidate()
    }
    /**
     * Like the bottom-right handle, but centred on the content's top-left corner at the time of
     * the call.
     */
    fun setTopLeftHandle(bitmap: Bitmap, width: Int = 10, height: Int = 10) {
        this.topLeftWidth = dpToPx(context, width.toFloat())
        this.topLeftHeight = dpToPx(context, height.toFloat())
        this.topLeftBitmap = bitmap
        topLeftRect.left = contentRect.left - topLeftWidth
        topLeftRect.top = contentRect.top - topLeftHeight
        topLeftRect.right = contentRect.left + topLeftWidth
        topLeftRect.bottom = contentRect.top + topLeftHeight

        invalidate()
    }

}
