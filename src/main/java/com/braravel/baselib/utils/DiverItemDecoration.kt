/*
 * Sets the space around each row in getItemOffsets and paints those spaces in onDraw, so the sizes
 * in both places must agree. Both take their size in pixels, converted from dp once at
 * construction.
 */
package com.braravel.baselib.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Space before the first row (edgeColor, edgeSizeDp) and a divider after every row (dividerColor,
 * dividerSizeDp), across or along the list's orientation.
 */
class DiverItemDecoration(
    context: Context,
    @ColorRes edgeColor: Int,
    edgeSizeDp: Float,
    @ColorRes dividerColor: Int,
    dividerSizeDp: Float,
    private val orientation: Int
) : RecyclerView.ItemDecoration() {
    /**
     * Converted once, so a change of density after construction is not picked up.
     */
    private val edgeSize = AppUtil.dp2px(context, edgeSizeDp)
    private val dividerSize = AppUtil.dp2px(context, dividerSizeDp)
    private val edgePaint = Paint().apply { color = AppUtil.getColor(context, edgeColor) }
    private val dividerPaint = Paint().apply { color = AppUtil.getColor(context, dividerColor) }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only adapter position 0 gets the edge; a view being removed reports NO_POSITION and
        // counts as not first.
        val first = parent.getChildAdapterPosition(view) == 0
        // Any orientation other than VERTICAL is laid out horizontally; e.g. an 8dp edge at
        // density 2 puts 16px above row 0 of a vertical list.
        if (orientation == RecyclerView.VERTICAL) outRect.set(0, if (first) edgeSize else 0, 0, dividerSize)
        else outRect.set(if (first) edgeSize else 0, 0, dividerSize, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Paints only the rows attached now, so colours follow what is on screen while the list
        // scrolls.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val first = parent.getChildAdapterPosition(child) == 0
            if (orientation == RecyclerView.VERTICAL) {
                // This fills exactly the edge space getItemOffsets left above the first row, with
                // the divider below every row.
                if (first) c.drawRect(child.left.toFloat(), (child.top - edgeSize).toFloat(), child.right.toFloat(), child.top.toFloat(), edgePaint)
                c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + dividerSize).toFloat(), dividerPaint)
            } else {
                if (first) c.drawRect((child.left - edgeSize).toFloat(), child.top.toFloat(), child.left.toFloat(), child.bottom.toFloat(), edgePaint)
                c.drawRect(child.right.toFloat(), child.top.toFloat(), (child.right + dividerSize).toFloat(), child.bottom.toFloat(), dividerPaint)
            }
        }
    }
}
