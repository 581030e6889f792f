/*
 * Holds one watermark bitmap placed on a parent view and keeps its on-screen geometry in step: a
 * Matrix that draws the bitmap, an unrotated rectangle dstRect, and corner buttons for delete and
 * for rotate and scale. The constructor sizes the bitmap and centres it. After that, updatePos,
 * updateRotateAndScale and resetBitmap change the matrix and every rectangle together. helpBox,
 * deleteRect and rotateRect stay unrotated and are drawn under a canvas turned by rotateAngle.
 * helpDeleteRect and helpRotateRect hold the rotated button positions that the owning view
 * hit-tests, so resetCoordinate must run before resetRotate to rebuild them from unrotated
 * corners.
 */
package com.braravel.videodispose.view.water.add

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View

import com.braravel.baselib.utils.AppUtil
import com.braravel.videodispose.R
import com.braravel.videodispose.view.pic.utils.RectUtil

class AddWaterItem(parentView: View, context: Context, var bitmap:Bitmap) {

    /**
     * Smallest allowed width relative to initWidth; with initWidth 300, any change that would give
     * a width under 45 is refused.
     */
    private val MIN_SCALE = .15f
    /**
     * Half the size of the 60-by-60 corner button rectangles when they are moved, and the dp2px
     * size of the button icons.
     */
    private val BUTTON_WIDTH = 30

    /**
     * Accumulated rotation in degrees about the rectangle centre; the owning view reads it for hit
     * tests.
     */
    var rotateAngle = 0f
    /**
     * When false, draw shows only the bitmap, with no frame and no buttons; the owning view keeps
     * it true for the selected item only.
     */
    var isDrawHelpTool = true

    private val helpBoxPaint: Paint = Paint()
    /**
     * Displayed pixels per bitmap pixel, recomputed from dstRect in resetCoordinate; resetBitmap
     * sizes a replacement bitmap with widthScale.
     */
    private var widthScale = 1.0f
    private var hightScale = 1.0f

    private lateinit var deleteBit:Bitmap
    private lateinit var rotateBit:Bitmap
    private var bitWidth = 0
    private var bitHeight = 0

    /**
     * Unrotated screen rectangle covering the bitmap; rotation lives only in matrix and in the
     * rotated hit-test rectangles.
     */
    private lateinit var dstRect:RectF
    lateinit var matrix:Matrix

    /**
     * Width at creation, the baseline for the MIN_SCALE check.
     */
    private var initWidth = 0f
    lateinit var helpBox:RectF
    private lateinit var helpToolsRect:Rect
    private lateinit var deleteRect:RectF
    private lateinit var rotateRect:RectF

    /**
     * Rotated copies of the button rectangles, giving where the buttons really appear on screen;
     * the owning view tests touches against these.
     */
    lateinit var helpRotateRect:RectF
    lateinit var helpDeleteRect:RectF


    init {
        helpBoxPaint.color = Color.WHITE
        helpBoxPaint.style = Paint.Style.STROKE
        helpBoxPaint.isAntiAlias = true
        helpBoxPaint.strokeWidth = 4f

        deleteBit = getBitmap(context, R.mipmap.image_image_del)

        rotateBit = getBitmap(context, R.mipmap.image_image_drag)

        // Start 100 dp wide at the bitmap's aspect ratio, but at least 40 dp tall; if dp2px gives
        // 300 and 120 and the bitmap is 400x100, height 75 is raised to 120 and width becomes 480.
        // Integer division truncates.
        bitWidth = AppUtil.dp2px(context, 100f)
        bitHeight = bitWidth * this.bitmap.height / this.bitmap.width
        if (bitHeight < AppUtil.dp2px(context, 40f)) {
            bitHeight = AppUtil.dp2px(context, 40f)
            bitWidth = bitHeight * this.bitmap.width / this.bitmap.height
        }

        // Centres the item using the parent's current width and height, so the parent should
        // already be laid out.
        val left = (parentView.width - bitWidth) / 2
        val top = (parentView.height - bitHeight) / 2
        dstRect = RectF(
            left.toFloat(), top.toFloat(), (bitWidth + left).toFloat(),
            (bitHeight + top).toFloat()
        )

        matrix = Matrix()
        // Moves the bitmap origin to the rectangle's top-left, then scales about that point so the
        // bitmap exactly fills dstRect.
        matrix.postTranslate(dstRect.left, dstRect.top)
        matrix.postScale(
            (bitWidth.toFloat() / this.bitmap.width), (bitHeight.toFloat() / this.bitmap.height),
            dstRect.left, dstRect.top
        )

        initWidth = dstRect.width()

        helpBox = RectF(dstRect)
        // Source rectangle for both icons; getBitmap scales both to the same square, so one
        // rectangle serves both.
        helpToolsRect = Rect(0, 0, deleteBit.width, deleteBit.height)

        // The button rectangles are 60 by 60 and centred on the box's top-left and bottom-right
        // corners.
        deleteRect = RectF(
            (helpBox.left - 30), (helpBox.top - 30),
            (helpBox.left + 30), (helpBox.top + 30)
        )

        rotateRect = RectF(
            (helpBox.right - 30), (helpBox.bottom - 30),
            (helpBox.right + 30), (helpBox.bottom + 30)
        )
        // The hit-test copies start equal to the drawn rectangles because the rotation is still
        // zero.
        helpRotateRect = RectF(rotateRect)
        helpDeleteRect = RectF(deleteRect)

        resetCoordinate()
    }

    /**
     * 重置bitmap
     * @param bitmap
     */
    fun resetBitmap(bitmap: Bitmap) {
        // Copies the given bitmap through a matrix and then recycles the one passed in, so callers
        // must not draw it afterwards.
        val matrix = Matrix()
        matrix.setRotate(0.013558724f)
        val newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        this.bitmap = newBitmap
        if (!bitmap.isRecycled)//如果没回收，就回收掉.
        {
            bitmap.recycle()
        }
        // The new size is the passed bitmap at the current widthScale, applied to both sides.
        val width = bitmap.width * 1.0f * widthScale
        val height = bitmap.height * 1.0f * widthScale
        val centerX = dstRect.centerX()
        val centerY = dstRect.centerY()

        // Undoes the rotation so the rectangle can be resized in unrotated coordinates. Left and
        // top stay fixed, so right becomes the old left plus the new width. The matrix scale is
        // not changed, so the new bitmap draws from the same top-left at the existing scale.
        resetRotate(-rotateAngle)
        dstRect.right = centerX + width - dstRect.width() / 2
        dstRect.bottom = centerY + height - dstRect.height() / 2

        resetCoordinate()

        updateRotateAndScale((width - dstRect.width()) / 2, (height - dstRect.height()) / 2, false)
        // Moves everything so the centre returns to where it was before resizing, then applies the
        // saved rotation again.
        updatePos(centerX - dstRect.centerX(), centerY - dstRect.centerY())
        resetRotate(rotateAngle)
    }

    /**
     * 移动的时候更新mark
     * @param dx
     * @param dy
     */
    fun updatePos(dx:Float, dy:Float) {
        // A translation applies equally to the matrix and to every rectangle, including the
        // rotated hit-test copies, so no rotation needs recomputing.
        matrix.postTranslate(dx, dy)
        dstRect.offset(dx, dy)
        helpBox.offset(dx, dy)
        deleteRect.offset(dx, dy)
        rotateRect.offset(dx, dy)
        helpRotateRect.offset(dx, dy)
        helpDeleteRect.offset(dx, dy)
    }

    /**
     * 缩放与旋转
     * @param dx
     * @param dy
     */
    fun updateRotateAndScale(
        dx:Float,
        dy:Float,
        needRotate:Boolean
    ) {
        // Treats the rotate button centre as the finger. The scale is the ratio of its distance
        // from the centre after and before the move. The turn angle comes from the dot product of
        // the two offsets, and its sign from their cross product. Example: offset (100, 50) moved
        // by (20, 10) gives lengths 111.8 and 134.2, so the scale is 1.2 and the angle 0. Offset
        // (100, 0) becoming (0, 100) gives cos 0 and a positive cross product, so the turn is +90
        // degrees.
        val centerX = dstRect.centerX()
        val centerY = dstRect.centerY()
        val rcx = helpRotateRect.centerX()
        val rcy = helpRotateRect.centerY()
        val env_halfDiagonalLength: Float
        val now_halfDiagonalLength: Float
        val tmpH_centerX = rcx + dx
        val tmpH_centerY = rcy + dy
        //移动前旋转按钮相对中心的偏移
        val env_k_x = rcx - centerX
        val env_k_y = rcy - centerY
        //移动后旋转按钮相对中心的偏移
        val now_k_x = tmpH_centerX - centerX
        val now_k_y = tmpH_centerY - centerY

        //开平方
        env_halfDiagonalLength = Math.sqrt(env_k_x * env_k_x + env_k_y * env_k_y.toDouble())
            .toFloat()
        now_halfDiagonalLength = Math.sqrt(now_k_x * now_k_x + now_k_y * now_k_y.toDouble())
            .toFloat()
        val newWidth = dstRect.width() * (now_halfDiagonalLength / env_halfDiagonalLength)

        // Refuses the whole update, rotation included, when the width would fall below MIN_SCALE
        // times initWidth.
        if (newWidth / initWidth < MIN_SCALE) {
            return
        }
        val current_scale = now_halfDiagonalLength / env_halfDiagonalLength
        matrix.postScale(
            current_scale, current_scale, dstRect.centerX(),
            dstRect.centerY()
        )
        RectUtil.scaleRect(dstRect, current_scale)
        // Rebuilds helpBox and the buttons around the scaled rectangle in unrotated form;
        // resetRotate below turns the hit-test copies again.
        resetCoordinate()

        val cosB =
            (env_k_x * now_k_x + env_k_y * now_k_y).toDouble() / (env_halfDiagonalLength * now_halfDiagonalLength).toDouble()
        // Rounding can push the ratio just outside [-1, 1], where acos returns NaN.
        if (cosB > 1 || cosB < -1) {
            return
        }

        var angle = Math.toDegrees(Math.acos(cosB)).toFloat()
        val calMatrix = env_k_x * now_k_y - now_k_x * env_k_y
        // A positive cross product is a clockwise turn on screen, where y points down, which
        // matches the positive direction of Canvas and Matrix rotation.
        var flag = if (calMatrix > 0) 1 else -1
        angle *= flag.toFloat()
        rotateAngle += angle
        resetRotate(angle)
    }

    /**
     * Aligns helpBox with dstRect, refreshes both scale factors, and puts all four button
     * rectangles back on the unrotated corners.
     */
    private fun resetCoordinate() {
        helpBox.set(dstRect)
        widthScale = (dstRect.right - dstRect.left) / bitmap.width
        hightScale = (dstRect.bottom - dstRect.top) / bitmap.height
        rotateRect.offsetTo(
            helpBox.right - BUTTON_WIDTH,
            helpBox.bottom - BUTTON_WIDTH
        )
        deleteRect.offsetTo(
            helpBox.left - BUTTON_WIDTH,
            helpBox.top - BUTTON_WIDTH
        )
        helpRotateRect.offsetTo(
            helpBox.right - BUTTON_WIDTH,
            helpBox.bottom - BUTTON_WIDTH
        )
        helpDeleteRect.offsetTo(
            helpBox.left - BUTTON_WIDTH,
            helpBox.top - BUTTON_WIDTH
        )
    }

    /**
     * The matrix turns only by the given delta, but the hit-test rectangles are turned by the full
     * rotateAngle, so they must start from the unrotated corners that resetCoordinate leaves.
     */
    private fun resetRotate(angle:Float) {
        matrix.postRotate(angle, dstRect.centerX(), dstRect.centerY())
        RectUtil.rotateRect(
            helpRotateRect, dstRect.centerX(),
            dstRect.centerY(), rotateAngle
        )
        RectUtil.rotateRect(
            helpDeleteRect, dstRect.centerX(),
            dstRect.centerY(), rotateAngle
        )
    }

    /**
     * The bitmap is drawn through the matrix, which already holds the rotation. The frame and
     * icons are drawn unrotated and turned with the canvas about the box centre. save and restore
     * keep that canvas rotation from reaching later items.
     */
    fun draw(canvas:Canvas) {
        canvas.drawBitmap(bitmap, matrix, null)
        if (isDrawHelpTool) {
            canvas.save()
            canvas.rotate(rotateAngle, helpBox.centerX(), helpBox.centerY())
            canvas.drawRoundRect(helpBox, 10f, 10f, helpBoxPaint)
            canvas.drawBitmap(deleteBit, helpToolsRect, deleteRect, null)
            canvas.drawBitmap(rotateBit, helpToolsRect, rotateRect, null)
            canvas.restore()
        }
    }

    /**
     * Decodes a resource and rescales it to a square of BUTTON_WIDTH through dp2px, whatever its
     * original aspect ratio.
     */
    private fun getBitmap(context: Context, res: Int): Bitmap {
        var resizeBitmap = BitmapFactory.decodeResource(context.resources, res)

        val w = resizeBitmap.width
        val h = resizeBitmap.height

        val newW = AppUtil.dp2px(context, BUTTON_WIDTH.toFloat())
        val newH = AppUtil.dp2px(context, BUTTON_WIDTH.toFloat())

        // 计算缩放比例
        val scaleWidth = newW.toFloat() / w.toFloat()
        val scaleHeight = newH.toFloat() / h

        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)
        // 得到新的图片
        resizeBitmap = Bitmap.createBitmap(
            resizeBitmap, 0, 0, w, h,
            matrix, true
        )

        return resizeBitmap
    }
}
