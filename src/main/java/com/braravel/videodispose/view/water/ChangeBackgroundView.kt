/*
 * Shows one bitmap that the user can drag, scale and rotate, with a white rounded frame and a
 * corner drag button drawn over it. The image is painted through mMatrix, which collects every
 * translate, scale and rotate step. dstRect, helpBox and the two button rects track the image's
 * bounds without rotation; the rotation lives only in roatetAngle and is applied to the canvas
 * when the frame is drawn. A touch that starts on helpRotateRect moves to STATUS_ROTATE and a
 * touch inside the frame moves to STATUS_MOVE. ACTION_MOVE then calls updateRotateAndScale or
 * updatePos, and invalidate() redraws. addBitImage must run first, because the touch paths
 * dereference dstRect.
 */
package com.braravel.videodispose.view.water

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.braravel.baselib.utils.AppUtil
import com.braravel.videodispose.R
import com.braravel.videodispose.view.pic.utils.RectUtil
import kotlin.math.acos
import kotlin.math.sqrt

class ChangeBackgroundView: View {
    //绘制背景的边框
    private var helpBox: RectF? = null
    //旋转的边框
    var rotateRect: RectF? = null
    //辅助旋转的边框
    var helpRotateRect: RectF? = null
    /**
     * Used in two units: as view pixels for the half side of the button square around the frame
     * corner, and as dp for the size of the button icon in getBitmap.
     */
    private val BUTTON_WIDTH = 30//旋转按钮宽度

    //当前图片
    var bitmap: Bitmap? = null
    //辅助工具的位置
    private var helpToolsRect: Rect? = null

    //是否显示
    private var showHelp = true
    //绘制位置的矩形
    var dstRect: RectF? = null
    //图片的变换矩阵
    var mMatrix: Matrix? = null

    //记录选中的图片用于移动的old x,y值
    private var oldx = 0f
    private var oldy = 0f

    private var STATUS_IDLE = 0//初始状态
    private val STATUS_MOVE = 1//移动状态
    private val STATUS_ROTATE = 3

    /**
     * Set only on ACTION_DOWN and put back to STATUS_IDLE on UP or CANCEL, so one gesture keeps a
     * single mode from start to finish.
     */
    private var currentStatus = STATUS_IDLE//记录当前的状态

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        rectPaint.color = Color.RED
        rectPaint.alpha = 100
        helpBoxPaint.color = Color.WHITE
        helpBoxPaint.style = Paint.Style.STROKE
        helpBoxPaint.isAntiAlias = true
        helpBoxPaint.strokeWidth = 4f
        rotateBit = getBitmap(context, R.mipmap.image_image_drag)
    }

    /**
     * Fits the bitmap inside the view's current size and centres it, so the view must already have
     * its size. Example: a 2000x1000 bitmap in a 1000x800 view gives width 1000, height 500
     * (integer math), initX 0 and initY 150.
     */
    fun addBitImage(bitmap: Bitmap) {
        this.bitmap = bitmap
        var width: Int = bitmap.width
        var height: Int = bitmap.height
        if (width > getWidth()) { //宽度超过view, 进行等比例缩小
            width = getWidth()
            height = bitmap.height * width / bitmap.width
        }
        if (height > getHeight()) { //高度超过view, 进行等比例缩小
            height = getHeight()
            width = bitmap.width * height / bitmap.height
        }
        val initX = (getWidth() - width) /2
        val initY = (getHeight() - height) /2
        val curTarget = RectF(initX.toFloat(), initY.toFloat(), (initX + width).toFloat(), (initY + height).toFloat())

        dstRect = curTarget
        mMatrix = Matrix()
        mMatrix!!.postTranslate(curTarget.left, curTarget.top)
        // Scaling pivots on the translated top-left corner. In the example above, bitmap corner
        // (2000,1000) goes to (2000,1150) and then to (1000,650), which matches curTarget.
        mMatrix!!.postScale((width.toFloat() / bitmap.width), (height.toFloat() / bitmap.height), initX.toFloat(), initY.toFloat())
        helpBox = RectF(curTarget)
        helpToolsRect = Rect(0,0,rotateBit.width,rotateBit.height)
        // A 60-unit square centred on the frame's bottom-right corner. helpRotateRect starts as a
        // copy and is the one used for hit testing.
        rotateRect = RectF(
            helpBox!!.right - BUTTON_WIDTH,helpBox!!.bottom - BUTTON_WIDTH,
            helpBox!!.right + BUTTON_WIDTH, helpBox!!.bottom + BUTTON_WIDTH
        )
        helpRotateRect = RectF(rotateRect)
        // Sets the baseline width for the 0.15 minimum-size limit in updateRotateAndScale.
        initWidth = dstRect!!.width()
        invalidate()

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //先绘制底部
        bitmap?.let{
            canvas.drawBitmap(it,mMatrix!!,null)
        }

        canvas.save()
        if (showHelp) {
            if (helpBox != null) {
                //旋转角度
                canvas.rotate(roatetAngle,helpBox!!.centerX(),helpBox!!.centerY())
                //添加边框
                canvas.drawRoundRect(helpBox!!, 10f, 10f, helpBoxPaint)
                //添加缩放按钮
                if (rotateRect != null) {
                    canvas.drawBitmap(rotateBit,helpToolsRect,rotateRect!!,null)
                }
                canvas.restore()
            }
        }
    }

    private val rectPaint = Paint()
    private val mPoint = Point(0, 0)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        var flag = super.onTouchEvent(event)
        val action = event.action
        val x = event.x
        val y = event.y
        when (action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // The button is tested before the frame body, so a touch where they overlap starts
                // rotate/scale, not move.
                if (helpRotateRect != null && helpRotateRect!!.contains(x, y)) {
                    flag = true
                    currentStatus = STATUS_ROTATE
                }else if(detectInItemContent(x, y)){
                    flag = true
                    currentStatus = STATUS_MOVE
                }
                // Recorded even when neither area was hit, but ACTION_MOVE ignores it while the
                // state is STATUS_IDLE.
                oldx = x
                oldy = y

            }
            MotionEvent.ACTION_MOVE -> {
                flag = true
                if (currentStatus == STATUS_MOVE) {
                    val moveX = x - oldx
                    val moveY = y - oldy
                    updatePos(moveX, moveY)
                    invalidate()
                    oldx = x
                    oldy = y
                } else if (currentStatus == STATUS_ROTATE) {
                    val addX = x - oldx
                    val addY = y - oldy
                    updateRotateAndScale(addX, addY)

                    invalidate()
                    oldx = x
                    oldy = y
                }
            }
            MotionEvent.ACTION_UP -> {
                flag = false
                currentStatus = STATUS_IDLE
            }
            MotionEvent.ACTION_CANCEL -> {
                flag = false
                currentStatus = STATUS_IDLE
            }
        }
        return flag
    }

    /**
     * Treats the handle centre as a vector from the image centre and compares it with the vector
     * after the drag. Example: centre (500,400), handle (600,400), drag (0,100) gives d1 100 and
     * d2 about 141.4, so scale is 1.414 and the angle is +45 degrees.
     */
    fun updateRotateAndScale(dx: Float, dy: Float) {
        val currentRect = dstRect!!
        val centerX = currentRect.centerX()
        val centerY = currentRect.centerY()

        var rotateCenterX = 0f
        var rotateCenterY = 0f

        if (helpRotateRect != null) {
            rotateCenterX = helpRotateRect!!.centerX()
            rotateCenterY = helpRotateRect!!.centerY()
        }

        //拖动后旋转按钮的x,y
        val toX = rotateCenterX + dx
        val toY = rotateCenterY + dy
        //得到之前的x1,y1
        val x1 = rotateCenterX - centerX
        val y1 = rotateCenterY - centerY

        val x2 = toX - centerX
        val y2 = toY - centerY
        val d1 = sqrt((x1 * x1).toDouble() + y1.toDouble() * y1).toFloat()
        val d2 = sqrt((x2 * x2).toDouble() + y2.toDouble() * y2).toFloat()
        var scale = (d2 / d1).toFloat()

        //限定图片大小
        if ((currentRect.width() * scale) / this.initWidth < 0.15f) {
            return
        }
        // The scale is applied before the cosine check, so if the check returns, the size changes
        // but the angle does not.
        mMatrix?.postScale(scale, scale, currentRect.centerX(), currentRect.centerY())
        //同步缩放绘制区域
        RectUtil.scaleRect(dstRect, scale)
        resetCoordinate()

        //然后变换用户实际选择图片的角度
        var cosValue = (x1 * x2 + y1 * y2).toDouble() / (d1 * d2)

        if (cosValue > 1 || cosValue < -1) {
            return
        }
        var angle = Math.toDegrees(acos(cosValue)).toFloat()
        // The sign of the 2D cross product picks the direction. It is positive for clockwise turns
        // in screen coordinates, where y points down.
        val calMatrix = x1 * y2 - x2 * y1
        //顺时针的话
        val flag = if (calMatrix > 0) 1 else -1

        angle = flag * angle
        roatetAngle += angle
        // mMatrix gets only this step's angle, while helpRotateRect is rotated by the running
        // total roatetAngle.
        resetRotate(angle)
    }

    //重新旋转调整
    private fun resetRotate(angle: Float) {
        val currentRect = dstRect
        currentRect?.let {
            mMatrix?.postRotate(angle, it.centerX(), it.centerY())
            // resetCoordinate has already moved helpRotateRect back to the unrotated corner, so
            // the total angle is applied from that position.
            RectUtil.rotateRect(helpRotateRect, it.centerX(), it.centerY(), roatetAngle)
        }
    }

    //用来更新辅助选中边框的坐标
    private fun resetCoordinate() {
        // Moves both button rects so they stay centred on the resized frame's corner. Their size
        // never changes.
        helpBox?.set(dstRect!!)
        rotateRect?.offsetTo(helpBox!!.right - BUTTON_WIDTH,helpBox!!.bottom - BUTTON_WIDTH )
        helpRotateRect?.offsetTo(helpBox!!.right - BUTTON_WIDTH,helpBox!!.bottom - BUTTON_WIDTH )
    }

    var roatetAngle = 0f
    private var initWidth: Float = 0f
    private val helpBoxPaint: Paint = Paint()  //绘制边框的画笔
    private var rotateBit: Bitmap//绘制按钮

    //移动某个图片
    fun updatePos(dx: Float, dy: Float) {
        // Every tracked rect is shifted by the same delta as the matrix, so hit tests stay lined
        // up with the drawn image.
        mMatrix?.postTranslate(dx, dy)
        dstRect?.offset(dx, dy)
        helpBox?.offset(dx, dy)
        rotateRect?.offset(dx, dy)
        helpRotateRect?.offset(dx, dy)
    }

    //选中那个条目
    private fun detectInItemContent(x: Float, y: Float):Boolean {
        if (helpBox == null) {
            return false
        }
        mPoint.set(x.toInt(), y.toInt())
        //先反转，计算点击的位置
        var curRect = helpBox!!
        //因为用户操作的过程中，图片是旋转过的，我们需要从旋转后上判断，我们需要重置view
        RectUtil.rotatePoint(mPoint, curRect.centerX(), curRect.centerY(), -roatetAngle)
        //判断点是否在边框内
        return curRect.contains(mPoint.x.toFloat(), mPoint.y.toFloat())
    }

    fun reset() {
    }

    /**
     * Decodes the resource and rescales it with filtering to a square of BUTTON_WIDTH dp, whatever
     * its original aspect ratio.
     */
    private fun getBitmap(context: Context, res: Int): Bitmap {
        var bitMap = BitmapFactory.decodeResource(context.resources, res)
        val width = bitMap.width
        val height = bitMap.height
        // 设置想要的大小
        val newWidth = AppUtil.dp2px(context,BUTTON_WIDTH)
        val newHeight = AppUtil.dp2px(context,BUTTON_WIDTH)
        // 计算缩放比例
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        // 取得想要缩放的matrix参数
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)
        // 得到新的图片
        bitMap = Bitmap.createBitmap(bitMap, 0, 0, width, height, matrix, true)
        return bitMap
    }
}
