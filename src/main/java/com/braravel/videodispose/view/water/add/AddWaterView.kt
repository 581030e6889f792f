/*
 * Custom view that holds up to four watermark items, draws them, and turns touches into selecting,
 * moving, rotating and scaling, deleting or editing them. Each item is keyed by a view in an
 * insertion-ordered map, so drawing and hit testing both walk items in the order they were added.
 * A touch-down picks the gesture and the current item. Move events then feed finger deltas to that
 * item until up or cancel returns the view to idle. A quick second tap on a text watermark hands
 * it to the listener for editing.
 */
package com.braravel.videodispose.view.water.add

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.braravel.baselib.utils.ToastUtils
import com.braravel.videodispose.view.pic.utils.RectUtil

import java.util.LinkedHashMap

class AddWaterView(context: Context, attrs: AttributeSet) :
    View(context, attrs) {

    private var STATUS_IDLE = 0
    private val STATUS_MOVE = 1
    private val STATUS_DELETE = 2//刪除
    private val STATUS_ROTATE = 3//旋转

    private val rectPaint: Paint = Paint()

    /**
     * Insertion order sets the drawing order, with later items on top, and the hit-test order,
     * where the earliest added item wins when items overlap.
     */
    var data = LinkedHashMap<View, AddWaterItem>()

    private val mPoint = Point(0, 0)

    private var currentStatus = 0
    private var currentItem: AddWaterItem? = null

    /**
     * Key of the selected item, compared with the previous key to detect a second tap on the same
     * item.
     */
    private var currentView: View? = null

    private var oldx = 0f
    private var oldy = 0f

    /**
     * Time of the last touch-down that got through the delete, edit and deselect branches; the
     * double-tap check measures from it.
     */
    private var clickedTime = 0L

    var listener:AddWaterImpl? = null

    init {
        this.currentStatus = STATUS_IDLE
        rectPaint.color = Color.RED
        rectPaint.alpha = 100
    }

    /**
     * An existing key means an edit: its item swaps bitmaps and keeps its position and rotation. A
     * null view gets a fresh View as its key, so that item can never be matched later.
     */
    fun addBitmap(bitmap:Bitmap, view: WaterTextView?) {
        var key:View? = null
        for (jj in data.keys) {
            if (view == jj) {
                key = jj
                break
            }
        }

        //编辑之前的文字
        if (key != null) {
            val it = data[key]
            it?.resetBitmap(bitmap)
            invalidate()
            return
        }

        //超过 4个不再添加
        if (data.size >= 4) {
            ToastUtils.show(context, "最多可添加4个")
            return
        }

        // The new item becomes the selection, and the previous selection loses its frame.
        currentItem?.isDrawHelpTool = false
        currentItem = AddWaterItem(this, context, bitmap)

        if (view != null) {
            data.put(view, currentItem!!)
        } else {
            data.put(View(context), currentItem!!)
        }

        invalidate()
    }

    override fun onDraw(canvas:Canvas) {
        super.onDraw(canvas)

        for (jj in data.keys) {
            val item = data[jj]
            item?.draw(canvas)
        }
    }

    override fun onTouchEvent(event:MotionEvent):Boolean {
        // Starts from the base result and is set true only when a rotate or move target is hit, so
        // a down with no target reaches the deselect branch.
        var retValue = super.onTouchEvent(event)
        val action = event.action
        val x = event.x
        val y = event.y

        when (action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                oldx = x
                oldy = y
                val lastView = currentView

                var deleteView:View? = null

                // For each item, delete is checked before rotate and rotate before move; the first
                // item that matches stops the search.
                for (jj in data.keys) {
                    val it = data[jj]
                    //首先判断删除
                    if (it != null) {
                        if (it.helpDeleteRect != null && it.helpDeleteRect.contains(x, y)) {
                            currentStatus = STATUS_DELETE
                            deleteView = jj
                            break
                        }
                    }

                    //判断旋转放大
                    if (it != null) {
                        if (it.helpRotateRect != null && it.helpRotateRect.contains(x, y)) {
                            currentStatus = STATUS_ROTATE
                            retValue = true

                            currentItem?.isDrawHelpTool = false
                            currentItem = it
                            currentView = jj

                            it.isDrawHelpTool = true
                            break
                        }
                    }

                    //判断拖动
                    if (detectInItemContent(it, x, y)) {
                        currentStatus = STATUS_MOVE
                        retValue = true

                        currentItem?.isDrawHelpTool = false
                        currentItem = it
                        currentView = jj

                        it?.isDrawHelpTool = true
                        break
                    } else {
                        // Reset on every miss, so after the loop the status is idle unless an item
                        // matched.
                        currentStatus = STATUS_IDLE
                    }
                }

                //删除
                if (deleteView != null) {
                    // Returning false on a down means this view receives no further events of that
                    // gesture.
                    data.remove(deleteView)
                    currentStatus = STATUS_IDLE
                    invalidate()
                    return false
                }

                //小于 500毫秒，执行编辑
                if (currentView != null && currentView == lastView && currentStatus == STATUS_MOVE
                    && System.currentTimeMillis() - clickedTime < 500) {
                    if (currentView is WaterTextView) {
                        listener?.resetWater(currentView as WaterTextView)
                        return false
                    }
                }

                //点击了 除以上三个 的其他空白处，隐藏刚才选择的图片
                if (!retValue && currentStatus == STATUS_IDLE) {
                    currentItem?.isDrawHelpTool = false
                    currentItem = null

                    invalidate()
                    return false
                }


                clickedTime = System.currentTimeMillis()
            }


            MotionEvent.ACTION_MOVE -> {
                retValue = true
                // Deltas are measured from the previous event, so each update is incremental.
                val dx = x - oldx
                val dy = y - oldy
                if (currentItem != null) {
                    if (currentStatus == STATUS_MOVE) {
                        currentItem!!.updatePos(dx, dy)
                        invalidate()
                    } else if (currentStatus == STATUS_ROTATE) {
                        currentItem!!.updateRotateAndScale(dx, dy, true)
                        invalidate()
                    }
                }
                oldx = x
                oldy = y
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                retValue = false;
                currentStatus = STATUS_IDLE
            }
        }
        return retValue
    }

    /**
     * Turns the touch point back by the item's angle about the box centre so it can be tested
     * against the unrotated helpBox; coordinates are truncated to whole pixels in the reused
     * point.
     */
    private fun detectInItemContent(item: AddWaterItem?, x:Float, y:Float):Boolean {
        if (item == null) {
            return false
        }
        mPoint.set(x.toInt(), y.toInt())
        RectUtil.rotatePoint(
            mPoint, item.helpBox.centerX(), item.helpBox.centerY(),
            -item.rotateAngle
        )
        return item.helpBox.contains(mPoint.x.toFloat(), mPoint.y.toFloat())
    }

    /**
     * Hides the selection frame without removing any item.
     */
    public fun reset() {
        currentItem?.isDrawHelpTool = false
        currentItem = null
        invalidate()
    }
}
