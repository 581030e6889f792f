/*
 * Draws a crop box over a video preview, lets the user drag its corners or the whole box, and
 * converts the box back to the video's pixel coordinates. setSize and onMeasure queue a fit step.
 * That step shrinks the view to the media's aspect ratio and then calls reSetView. reSetView
 * builds a centred box, the corner handles, the L-shaped corner bars and four dimming masks around
 * the box. Touch handling picks a drag mode on ACTION_DOWN. On each ACTION_MOVE it clamps the
 * finger's delta with the getMove helpers, then shifts every dependent rectangle together. The
 * getTrim methods read the box afterwards and scale it from view pixels to media pixels.
 */
package com.braravel.videodispose.view.video

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.braravel.baselib.utils.AppUtil
import com.braravel.videodispose.R
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Needs a RelativeLayout parent, because the fit step casts layoutParams to
 * RelativeLayout.LayoutParams. All geometry stays null until reSetView runs with layout params
 * present, and the touch and draw code bail out until then.
 */
class VideoTrimSizeView(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {
    /**
     * Side in dp of the handle bitmap from getBitmap; half its pixel width sets how far each
     * corner handle extends past the box corner.
     */
    private val BUTTON_WIDTH = 40F
    /**
     * Smallest box width and height in dp that the getMove clamps allow while resizing.
     */
    private val minSize = 30F
    /**
     * Length in dp of each arm of the L-shaped corner bars; lineWideSize is their thickness.
     */
    private val lineLongSize = 30F
    private val lineWideSize = 3F


    private val STATUS_IDLE = 0//闲置状态
    private val STATUS_MOVE = 1//整体移动
    private val STATUS_LEFT_TOP_MOVE = 2//左上
    private val STATUS_LEFT_BOTTOM_MOVE = 3//左下
    private val STATUS_RIGHT_BOTTOM_MOVE = 4//右下
    private val STATUS_RIGHT_TOP_MOVE = 5//右上


    /**
     * Set on ACTION_DOWN by the hit test and read on every ACTION_MOVE; it keeps its value until
     * the next down.
     */
    private var currentStatus = STATUS_IDLE//当前控制的状态 默认为闲置

    /**
     * Square touch and draw areas centred on each box corner, with side 2 × imgWidth; the move
     * helpers shift them with the corner they sit on.
     */
    private var leftTopMoveRect: RectF? = null
    private var leftBottomMoveRect: RectF? = null
    private var rightTopMoveRect: RectF? = null
    private var rightBottomMoveRect: RectF? = null

    /**
     * Thin bars forming an L just outside each corner, with thickness lineW and arm length lineL;
     * they are drawn but never hit-tested.
     */
    private var leftTopLeftMoveRect: RectF? = null
    private var leftTopTopMoveRect: RectF? = null
    private var leftBottomLeftMoveRect: RectF? = null
    private var leftBottomBottomMoveRect: RectF? = null
    private var rightTopRightMoveRect: RectF? = null
    private var rightTopTopMoveRect: RectF? = null
    private var rightBottomRightMoveRect: RectF? = null
    private var rightBottomBottomMoveRect: RectF? = null


    /**
     * Source rectangle for the handle bitmap, used when scaling it into each corner handle.
     */
    private var helpToolsRect: Rect? = null
    /**
     * The crop box in view pixels; public, and read by the getTrim methods.
     */
    var helpToolsRectF: RectF? = null

    /**
     * Last touch position, overwritten at the end of every dispatched event, so drag deltas are
     * per event rather than from the down point.
     */
    private var oldx = 0F
    private var oldy = 0F


    /**
     * Four dimming rectangles. Top and bottom span the full fitted width, while left and right
     * fill only the band between the box's top and bottom, so together they cover everything
     * outside the box without overlapping.
     */
    private var maskTopRect: RectF? = null
    private var maskLeftRect: RectF? = null
    private var maskRightRect: RectF? = null
    private var maskBottomRect: RectF? = null

    private var helpBoxPaint: Paint? = null
    private var maskPaint: Paint? = null
    private var linePaint: Paint? = null
    private var helpBitmap: Bitmap? = null

    /**
     * True lets each axis move independently; false keeps width:height at
     * proportionWidth:proportionHeight.
     */
    private var isFree = true

    private var proportionWidth = 1F
    private var proportionHeight = 1F


    /**
     * Size in view pixels of the media as fitted into this view; the getTrim methods use it as the
     * scale between view and media coordinates.
     */
    var phoneMediaWidth = 0F

    var phoneMediaHeight = 0F

    /**
     * Source media size in pixels, set by setSize.
     */
    var mediaWidth = 0

    var mediaHeight = 0

    /**
     * 设置尺寸
     */
    fun setSize(mediaWidth: Int, mediaHeight: Int) {
        this.mediaWidth = mediaWidth
        this.mediaHeight = mediaHeight
        // The fit runs later through post, so callers see no change to layout or box when this
        // returns.
        onResetView()
    }


    /**
     * 重新设置
     */
    @Synchronized
    private fun onResetView() {
        // Posting defers the fit until width and height are known; @Synchronized covers only the
        // queueing, not the posted block.
        post {
            // Skips the refit when either side already matches the fitted size. This ends the loop
            // in which changing layoutParams causes another measure and another onResetView call.
            if (width != phoneMediaWidth.toInt() && height != phoneMediaHeight.toInt()) {
                if (width != 0 && height != 0) {
                    // Fits the media into the view keeping its ratio, trying full width first.
                    // Example: a 1080×1920 view with 1920×1080 media gives 1080 × 607.5, which
                    // fits.
                    phoneMediaWidth = width.toFloat()
                    phoneMediaHeight = mediaHeight * phoneMediaWidth / mediaWidth
                    // Too tall for the view, so fit by height instead: a 1080×600 view with that
                    // media gives 600 tall and 1066.67 wide.
                    if (phoneMediaHeight > height) {
                        phoneMediaHeight = height.toFloat()
                        phoneMediaWidth = mediaWidth * phoneMediaHeight / mediaHeight
                    }
                    // The view then shrinks to the fitted size, truncated to whole pixels.
                    val rl = layoutParams as RelativeLayout.LayoutParams
                    rl.width = phoneMediaWidth.toInt()
                    rl.height = phoneMediaHeight.toInt()
                    layoutParams = rl
                    // Rebuilds the box with the last stored ratio and mode.
                    reSetView(proportionWidth, proportionHeight, isFree)
                }
            }
        }
    }

    /**
     * @param proportionWidth 比例宽
     * @param proportionHeight 比例高
     * @param isFree 是否自由缩放
     */
    fun reSetView(proportionWidth: Float, proportionHeight: Float, isFree: Boolean) {
        // The ratio and mode are stored before the null check, so they still apply when
        // onResetView calls back later.
        this.isFree = isFree
        this.proportionWidth = proportionWidth
        this.proportionHeight = proportionHeight
        if (layoutParams == null) {
            return
        }
        // Paints and the handle bitmap are recreated on every call, and any box position from
        // earlier drags is discarded.
        helpBoxPaint = Paint().apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeWidth = 4F
        }
        val lineW = AppUtil.dp2px(context, lineWideSize)
        val lineL = AppUtil.dp2px(context, lineLongSize)
        linePaint = Paint().apply {
            color = Color.WHITE
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        maskPaint = Paint().apply {
            color = 0x4D000000.toInt()
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        helpBitmap = getBitmap(context)
        // Half the handle bitmap's pixel side, using integer division; each handle square extends
        // this far on each side of its corner.
        val imgWidth = helpBitmap!!.width / 2
        // The starting box is 100 dp wide, with its height taken from the ratio; at 3 px per dp
        // and a 9:16 ratio that is 300 × 533.3 px. If that height exceeds the fitted media height,
        // the height is capped and the width recomputed from the ratio.
        var helpW = AppUtil.dp2px(context, 100F).toFloat()
        var helpH = helpW * proportionHeight / proportionWidth
        if (helpH > phoneMediaHeight) {
            helpH = phoneMediaHeight
            helpW = helpH * proportionWidth / proportionHeight
        }
        // Centres the box in the fitted media area.
        helpToolsRectF = RectF(
            (phoneMediaWidth - helpW) / 2,
            (phoneMediaHeight - helpH) / 2,
            (phoneMediaWidth + helpW) / 2,
            (phoneMediaHeight + helpH) / 2
        )
        leftTopMoveRect = RectF(
            helpToolsRectF!!.left - imgWidth, helpToolsRectF!!.top - imgWidth,
            helpToolsRectF!!.left + imgWidth, helpToolsRectF!!.top + imgWidth
        )
        rightTopMoveRect = RectF(
            helpToolsRectF!!.right - imgWidth, helpToolsRectF!!.top - imgWidth,
            helpToolsRectF!!.right + imgWidth, helpToolsRectF!!.top + imgWidth
        )
        leftBottomMoveRect = RectF(
            helpToolsRectF!!.left - imgWidth, helpToolsRectF!!.bottom - imgWidth,
            helpToolsRectF!!.left + imgWidth, helpToolsRectF!!.bottom + imgWidth
        )
        rightBottomMoveRect = RectF(
            helpToolsRectF!!.right - imgWidth, helpToolsRectF!!.bottom - imgWidth,
            helpToolsRectF!!.right + imgWidth, helpToolsRectF!!.bottom + imgWidth
        )


        // Each corner gets two bars that meet in an outer square of side lineW. One runs lineL
        // along the side edge, the other lineL along the top or bottom edge, and both lie just
        // outside the box.
        leftTopLeftMoveRect = RectF(
            helpToolsRectF!!.left - lineW, helpToolsRectF!!.top - lineW,
            helpToolsRectF!!.left, helpToolsRectF!!.top + lineL
        )
        leftTopTopMoveRect = RectF(
            helpToolsRectF!!.left - lineW, helpToolsRectF!!.top - lineW,
            helpToolsRectF!!.left + lineL, helpToolsRectF!!.top
        )

        rightTopRightMoveRect = RectF(
            helpToolsRectF!!.right, helpToolsRectF!!.top - lineW,
            helpToolsRectF!!.right + lineW, helpToolsRectF!!.top + lineL
        )
        rightTopTopMoveRect = RectF(
            helpToolsRectF!!.right - lineL, helpToolsRectF!!.top - lineW,
            helpToolsRectF!!.right + lineW, helpToolsRectF!!.top
        )

        leftBottomLeftMoveRect = RectF(
            helpToolsRectF!!.left - lineW, helpToolsRectF!!.bottom - lineL,
            helpToolsRectF!!.left, helpToolsRectF!!.bottom + lineW
        )
        leftBottomBottomMoveRect = RectF(
            helpToolsRectF!!.left - lineW, helpToolsRectF!!.bottom,
            helpToolsRectF!!.left + lineL, helpToolsRectF!!.bottom + lineW
        )


        rightBottomRightMoveRect = RectF(
            helpToolsRectF!!.right, helpToolsRectF!!.bottom - lineL,
            helpToolsRectF!!.right + lineW, helpToolsRectF!!.bottom + lineW
        )
        rightBottomBottomMoveRect = RectF(
            helpToolsRectF!!.right - lineL, helpToolsRectF!!.bottom,
            helpToolsRectF!!.right + lineW, helpToolsRectF!!.bottom + lineW
        )

        // Mask edges are taken from the box here. The move helpers later shift only the inner
        // edges, so the outer edges stay on the fitted media bounds.
        maskTopRect = RectF(0f, 0f, phoneMediaWidth, helpToolsRectF!!.top)
        maskLeftRect =
            RectF(0f, helpToolsRectF!!.top, helpToolsRectF!!.left, helpToolsRectF!!.bottom)
        maskBottomRect = RectF(
            0f,
            helpToolsRectF!!.bottom,
            phoneMediaWidth,
            phoneMediaHeight
        )
        maskRightRect =
            RectF(helpToolsRectF!!.right, helpToolsRectF!!.top, phoneMediaWidth, helpToolsRectF!!.bottom)

        // Source rect of side 2 × imgWidth starting at the bitmap's origin, matching the side of
        // each handle square.
        helpToolsRect = Rect(0, 0, imgWidth * 2, imgWidth * 2)
        invalidate()
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Every measure pass queues a fit check; the size comparison in onResetView stops refits
        // once the sizes match.
        onResetView()
    }

    /**
     * Handles touches here rather than in onTouchEvent. Until reSetView has built the handles,
     * events are not consumed; after that every event returns true, even one that misses the box.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        val x = event.x
        val y = event.y
        if (leftBottomMoveRect == null || leftTopMoveRect == null || rightBottomMoveRect == null || rightTopMoveRect == null || helpToolsRect == null) {
            return false
        }
        when (action and MotionEvent.ACTION_MASK) {
            // Hit-test order decides overlapping areas: corner handles are tested before the box,
            // and bottom-left before the other corners, so a touch near a corner resizes instead
            // of moving the box.
            MotionEvent.ACTION_DOWN -> {
                oldx = x
                oldy = y
                //获得手触摸的是哪个边框
                currentStatus = if (leftBottomMoveRect!!.contains(x, y)) {
                    //左下
                    STATUS_LEFT_BOTTOM_MOVE
                } else if (leftTopMoveRect!!.contains(x, y)) {
                    //左上
                    STATUS_LEFT_TOP_MOVE
                } else if (rightTopMoveRect!!.contains(x, y)) {
                    //右上
                    STATUS_RIGHT_TOP_MOVE
                } else if (rightBottomMoveRect!!.contains(x, y)) {
                    //右下
                    STATUS_RIGHT_BOTTOM_MOVE
                } else if (helpToolsRectF!!.contains(x, y)) {
                    //拖动
                    STATUS_MOVE
                } else {
                    //未点中
                    STATUS_IDLE
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Delta since the previous event, used only for whole-box moves; the corner
                // branches recompute the same delta.
                val treeX = x - oldx
                val treeY = y - oldy
                //通过之前点中的边框来判断手势正在拖动哪个边
                if (currentStatus != STATUS_IDLE) {
                    // Dragging bottom-left outward makes the left delta negative and the bottom
                    // delta positive, hence the sign flips in the locked branch.
                    if (currentStatus == STATUS_LEFT_BOTTOM_MOVE) {
                        //左下角顶点移动
                        val moveLeft = getMoveLeft(x - oldx)
                        val moveBottom = getMoveBottom(y - oldy)
                        if (isFree) {
                            moveLeft(moveLeft)
                            moveBottom(moveBottom)
                        } else {
                            // In locked mode the axis with the larger clamped delta drives, and
                            // ties go to the horizontal axis. The other axis gets the delta that
                            // preserves the ratio and is clamped. The driving delta is then
                            // recomputed from that clamped value, so both edges stay in ratio.
                            val h = max(abs(moveLeft), abs(moveBottom))
                            when (h) {
                                abs(moveLeft) -> {
                                    // Example at ratio 1:1: moveLeft of -20 gives moveBottom2 of
                                    // 20. If the bottom edge has only 8 px left, getMoveBottom
                                    // returns 8 and moveLeft2 becomes -8, so both edges move 8.
                                    val moveBottom2 = -moveLeft * proportionHeight / proportionWidth
                                    val moveLeft2 = -getMoveBottom(moveBottom2) * proportionWidth / proportionHeight
                                    moveLeft(moveLeft2)
                                    moveBottom(getMoveBottom(getMoveBottom(moveBottom2)));
                                }
                                else -> {
                                    val moveLeft2 = -moveBottom * proportionWidth / proportionHeight
                                    val moveBottom2 = -getMoveLeft(moveLeft2) * proportionHeight / proportionWidth
                                    moveBottom(moveBottom2)
                                    moveLeft(getMoveLeft(getMoveLeft(moveLeft2)));
                                }
                            }


                        }
                    } else if (currentStatus == STATUS_LEFT_TOP_MOVE) {
                        //左上角顶点移动
                        val moveLeft = getMoveLeft(x - oldx)
                        // Top-left grows when both deltas are negative, so the derived delta keeps
                        // the driving delta's sign; at 16:9, a moveLeft of -32 gives a moveTop2 of
                        // -18.
                        val moveTop = getMoveTop(y - oldy)
                        if (isFree) {
                            moveLeft(moveLeft)
                            moveTop(moveTop)
                        } else {
                            val h = max(abs(moveLeft), abs(moveTop))
                            when (h) {
                                abs(moveLeft) -> {
                                    val moveTop2 = proportionHeight * moveLeft / proportionWidth
                                    val moveLeft2 = proportionWidth * getMoveTop(moveTop2) / proportionHeight
                                    moveLeft(moveLeft2)
                                    moveTop(getMoveTop(getMoveTop(moveTop2)));
                                }
                                else -> {
                                    val moveLeft2 = proportionWidth * moveTop / proportionHeight
                                    val moveTop2 = proportionHeight * getMoveLeft(moveLeft2) / proportionWidth
                                    moveTop(moveTop2)
                                    moveLeft(getMoveLeft(getMoveLeft(moveLeft2)));
                                }
                            }
                        }
                    } else if (currentStatus == STATUS_RIGHT_TOP_MOVE) {
                        //右上角顶点移动
                        val moveRight = getMoveRight(x - oldx)
                        // At top-right the right delta grows positive while the top delta grows
                        // negative, so the signs flip as for bottom-left.
                        val moveTop = getMoveTop(y - oldy)
                        if (isFree) {
                            movRight(moveRight)
                            moveTop(moveTop)
                        } else {
                            val h = max(abs(moveRight), abs(moveTop))
                            when (h) {
                                abs(moveRight) -> {
                                    // Example at ratio 4:3: moveRight of 40 gives moveTop2 of -30,
                                    // and moveRight2 comes back as 40 when the top edge is not
                                    // clamped.
                                    val moveTop2 = -moveRight * proportionHeight / proportionWidth
                                    val moveRight2 = -getMoveTop(moveTop2) * proportionWidth / proportionHeight
                                    movRight(moveRight2)
                                    moveTop(getMoveTop(getMoveTop(moveTop2)));
                                }
                                else -> {
                                    val moveRight2 = -moveTop * proportionWidth / proportionHeight
                                    val moveTop2 = -getMoveRight(moveRight2) * proportionHeight / proportionWidth
                                    moveTop(moveTop2)
                                    movRight(getMoveRight(getMoveRight(moveRight2)));
                                }
                            }
                        }
                    } else if (currentStatus == STATUS_RIGHT_BOTTOM_MOVE) {
                        //右下角顶点移动
                        val moveRight = getMoveRight(x - oldx)
                        // Bottom-right grows with positive deltas on both edges, so no sign flip
                        // is needed.
                        val moveBottom = getMoveBottom(y - oldy)
                        if (isFree) {
                            movRight(moveRight)
                            moveBottom(moveBottom)
                        } else {
                            val h = max(abs(moveRight), abs(moveBottom))
                            when (h) {
                                abs(moveRight) -> {
                                    val moveBottom2 = proportionHeight * moveRight / proportionWidth
                                    val moveRight2 = proportionWidth * getMoveBottom(moveBottom2) / proportionHeight
                                    movRight(moveRight2)
                                    moveBottom(getMoveBottom(getMoveBottom(moveBottom2)));
                                }
                                else -> {
                                    val moveRight2 = proportionWidth * moveBottom / proportionHeight
                                    val moveBottom2 = proportionHeight * getMoveRight(moveRight2) / proportionWidth
                                    moveBottom(moveBottom2)
                                    movRight(getMoveRight(getMoveRight(moveRight2)));
                                }
                            }

                        }
                    } else if (currentStatus == STATUS_MOVE) {
                        //整体移动
                        move(treeX, treeY)
                    } else {
                        currentStatus = STATUS_IDLE
                    }
                    // Redraws only while a drag mode is active.
                    if (currentStatus != STATUS_IDLE) {
                        invalidate()
                    }
                }
            }
        }
        // Updated for every action, including up and cancel.
        oldx = x
        oldy = y
        return true
    }

    /**
     * Clamps a left-edge delta so the box stays at least minSize wide and its left edge stays at
     * or right of 0. Example with minSize 90 px, left 100 and right 300: a delta of 150 becomes
     * 110, leaving width 90; a delta of -150 becomes -100, putting left on 0.
     */
    private fun getMoveLeft(moveLeft: Float): Float {
        var mLeft = moveLeft
        // This local pixel value shadows the dp field of the same name.
        val minSize = AppUtil.dp2px(context, minSize)
        if (helpToolsRectF!!.left + moveLeft + minSize > helpToolsRectF!!.right) {
            mLeft = helpToolsRectF!!.right - helpToolsRectF!!.left - minSize
        } else if (helpToolsRectF!!.left + moveLeft < 0) {
            mLeft = 0 - helpToolsRectF!!.left
        }
        return mLeft
    }

    /**
     * Clamps a right-edge delta to keep the width at least minSize and the right edge within the
     * view width. Example with left 100, right 300, view width 1080 and minSize 90: a delta of
     * -150 becomes -110, and a delta of 900 becomes 780.
     */
    private fun getMoveRight(moveRight: Float): Float {
        var mRight = moveRight
        val minSize = AppUtil.dp2px(context, minSize)
        if (helpToolsRectF!!.left > helpToolsRectF!!.right + moveRight - minSize) {
            mRight = helpToolsRectF!!.left - helpToolsRectF!!.right + minSize
        } else if (helpToolsRectF!!.right + moveRight > width) {
            mRight = width - helpToolsRectF!!.right
        }
        return mRight
    }

    /**
     * Same rule for the bottom edge, against minSize and the view height.
     */
    private fun getMoveBottom(moveBottom: Float): Float {
        var mBottom = moveBottom
        val minSize = AppUtil.dp2px(context, minSize)
        if (helpToolsRectF!!.top > helpToolsRectF!!.bottom + moveBottom - minSize) {
            mBottom = helpToolsRectF!!.top - helpToolsRectF!!.bottom + minSize
        } else if (helpToolsRectF!!.bottom + moveBottom > height) {
            mBottom = height - helpToolsRectF!!.bottom
        }
        return mBottom
    }

    /**
     * Same rule for the top edge, against minSize and 0. It also takes the clamp branch when the
     * height would land exactly on minSize, which returns the same delta.
     */
    private fun getMoveTop(moveTop: Float): Float {
        var mTop = moveTop
        val minSize = AppUtil.dp2px(context, minSize)
        if (helpToolsRectF!!.top + moveTop + minSize >= helpToolsRectF!!.bottom) {
            mTop = helpToolsRectF!!.bottom - helpToolsRectF!!.top - minSize
        } else if (helpToolsRectF!!.top + moveTop < 0) {
            mTop = 0 - helpToolsRectF!!.top
        }
        return mTop
    }

    /**
     * Shifts the right edge and everything anchored to it: both right handles, the four right-side
     * bars and the right mask's inner edge. Callers pass a delta already clamped through
     * getMoveRight.
     */
    private fun movRight(moveRight: Float) {
        helpToolsRectF!!.right += moveRight
        rightBottomMoveRect!!.offset(moveRight, 0f)
        rightTopMoveRect!!.offset(moveRight, 0f)

        rightTopRightMoveRect!!.offset(moveRight, 0f)
        rightTopTopMoveRect!!.offset(moveRight, 0f)
        rightBottomRightMoveRect!!.offset(moveRight, 0f)
        rightBottomBottomMoveRect!!.offset(moveRight, 0f)

        maskRightRect!!.left += moveRight
    }

    /**
     * Left-edge counterpart, shifting the left handles, the left bars and the left mask's right
     * edge.
     */
    private fun moveLeft(moveLeft: Float) {
        helpToolsRectF!!.left += moveLeft
        leftBottomMoveRect!!.offset(moveLeft, 0f)
        leftBottomLeftMoveRect!!.offset(moveLeft, 0f)
        leftBottomBottomMoveRect!!.offset(moveLeft, 0f)
        leftTopLeftMoveRect!!.offset(moveLeft, 0f)
        leftTopTopMoveRect!!.offset(moveLeft, 0f)

        maskLeftRect!!.right += moveLeft
        leftTopMoveRect!!.offset(moveLeft, 0f)
    }

    /**
     * Top-edge counterpart; the side masks' tops and the top mask's bottom follow the box top.
     */
    private fun moveTop(moveTop: Float) {
        helpToolsRectF!!.top += moveTop
        rightTopMoveRect!!.offset(0f, moveTop)
        leftTopMoveRect!!.offset(0f, moveTop)

        leftTopLeftMoveRect!!.offset(0f, moveTop)
        leftTopTopMoveRect!!.offset(0f, moveTop)
        rightTopRightMoveRect!!.offset(0f, moveTop)
        rightTopTopMoveRect!!.offset(0f, moveTop)
        maskLeftRect!!.top += moveTop
        maskRightRect!!.top += moveTop
        maskTopRect!!.bottom += moveTop
    }

    /**
     * Bottom-edge counterpart, shifting the bottom handles, the bottom bars and the three masks
     * that border the bottom.
     */
    private fun moveBottom(moveBottom: Float) {
        helpToolsRectF!!.bottom += moveBottom
        leftBottomMoveRect!!.offset(0f, moveBottom)
        rightBottomMoveRect!!.offset(0f, moveBottom)
        rightBottomRightMoveRect!!.offset(0f, moveBottom)
        rightBottomBottomMoveRect!!.offset(0f, moveBottom)
        leftBottomLeftMoveRect!!.offset(0f, moveBottom)

        leftBottomBottomMoveRect!!.offset(0f, moveBottom)
        maskRightRect!!.bottom += moveBottom
        maskLeftRect!!.bottom += moveBottom
        maskBottomRect!!.top += moveBottom
    }

    /**
     * Moves the whole box, clamping the delta to keep it inside 0..width and 0..height. The right
     * and bottom checks run after the left and top ones, so they win when the box is wider or
     * taller than the view.
     */
    private fun move(treeX: Float, treeY: Float) {
        var x = treeX
        var y = treeY
        //整体移动
        if (helpToolsRectF!!.left + x < 0) {//到左边了 左边与其他边保持同步进行移动
            x = 0 - helpToolsRectF!!.left
        }
        if (helpToolsRectF!!.top + y < 0) {//到上边了 上边与其他边保持同步进行移动
            y = 0 - helpToolsRectF!!.top
        }
        if (helpToolsRectF!!.right + x > width) {//右边 右边与其他边保持同步进行移动
            x = width - helpToolsRectF!!.right
        }
        if (helpToolsRectF!!.bottom + y > height) {//下边 下边与其他边保持同步进行移动
            y = height - helpToolsRectF!!.bottom
        }
        // The box, handles and bars translate together. The masks change only the edges that
        // border the box, so their outer edges stay fixed.
        helpToolsRectF!!.offset(x, y)
        leftTopMoveRect!!.offset(x, y)
        leftBottomMoveRect!!.offset(x, y)
        rightTopMoveRect!!.offset(x, y)
        rightBottomMoveRect!!.offset(x, y)


        leftTopLeftMoveRect!!.offset(x, y)
        leftTopTopMoveRect!!.offset(x, y)
        leftBottomLeftMoveRect!!.offset(x, y)
        leftBottomBottomMoveRect!!.offset(x, y)
        rightTopRightMoveRect!!.offset(x, y)
        rightTopTopMoveRect!!.offset(x, y)
        rightBottomRightMoveRect!!.offset(x, y)
        rightBottomBottomMoveRect!!.offset(x, y)


        maskLeftRect!!.right += x
        maskLeftRect!!.bottom += y
        maskLeftRect!!.top += y
        maskRightRect!!.left += x
        maskRightRect!!.bottom += y
        maskRightRect!!.top += y
        maskBottomRect!!.top += y
        maskTopRect!!.bottom += y
    }

    /**
     * Draws the dimming masks first, then the box outline and the corner bars, and the handle
     * bitmaps last so they sit on top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (null == helpToolsRect || null == helpBoxPaint || null == helpToolsRect || leftTopMoveRect == null || leftBottomMoveRect == null || rightTopMoveRect == null || rightBottomMoveRect == null) {
            return
        }

        canvas.drawRect(maskTopRect!!, maskPaint!!)
        canvas.drawRect(maskLeftRect!!, maskPaint!!)
        canvas.drawRect(maskBottomRect!!, maskPaint!!)
        canvas.drawRect(maskRightRect!!, maskPaint!!)
        canvas.drawRect(helpToolsRectF!!, helpBoxPaint!!)
        canvas.drawRect(leftTopLeftMoveRect!!, linePaint!!)
        canvas.drawRect(leftTopTopMoveRect!!, linePaint!!)
        canvas.drawRect(rightTopRightMoveRect!!, linePaint!!)
        canvas.drawRect(rightTopTopMoveRect!!, linePaint!!)

        canvas.drawRect(leftBottomLeftMoveRect!!, linePaint!!)
        canvas.drawRect(leftBottomBottomMoveRect!!, linePaint!!)
        canvas.drawRect(rightBottomRightMoveRect!!, linePaint!!)
        canvas.drawRect(rightBottomBottomMoveRect!!, linePaint!!)


        canvas.drawBitmap(helpBitmap!!, helpToolsRect, leftTopMoveRect!!, null)
        canvas.drawBitmap(helpBitmap!!, helpToolsRect, leftBottomMoveRect!!, null)
        canvas.drawBitmap(helpBitmap!!, helpToolsRect, rightTopMoveRect!!, null)
        canvas.drawBitmap(helpBitmap!!, helpToolsRect, rightBottomMoveRect!!, null)
    }

    /**
     * Creates a square ARGB_8888 bitmap BUTTON_WIDTH dp on a side, erased to the
     * R.color.transparent colour; its size sets the handle size.
     */
    private fun getBitmap(context: Context): Bitmap {
        val size = AppUtil.dp2px(context, BUTTON_WIDTH)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(ContextCompat.getColor(this.context, R.color.transparent))
        return bitmap
    }

    /**
     * Maps the box's left edge from view pixels to media pixels. Example: left 270, with 1920-wide
     * media shown 1080 wide, gives 480. Returns 1 when the result is 0 or below, including when no
     * box exists.
     */
    fun getTrimX(): Float {
        val x = (helpToolsRectF?.left ?: 0f) * mediaWidth / phoneMediaWidth
        return if (x <= 0) {
            1F
        } else {
            x
        }
    }

    /**
     * Same mapping for the top edge using the height scale, also floored to 1.
     */
    fun getTrimY(): Float {
        val y = (helpToolsRectF?.top ?: 0f) * mediaHeight / phoneMediaHeight
        return if (y <= 0) {
            1F
        } else {
            y
        }
    }

    /**
     * Scales the box width to media pixels, returning mediaWidth - 1 when that reaches or exceeds
     * the full width. Example: a 1080-wide box on a 1080-wide fit of 1920-wide media gives 1920,
     * returned as 1919.
     */
    fun getTrimWidth(): Float {
        val width = (helpToolsRectF?.width() ?: 0f) * mediaWidth / phoneMediaWidth
        return if (width >= mediaWidth) {
            mediaWidth - 1F
        } else {
            width
        }
    }

    /**
     * Height counterpart, capped at mediaHeight - 1.
     */
    fun getTrimHeight(): Float {
        val height = (helpToolsRectF?.height() ?: 0f) * mediaHeight / phoneMediaHeight
        return if (height >= mediaHeight) {
            mediaHeight - 1F
        } else {
            height
        }
    }

}
