/*
 * Keeps the last visible window height and compares the height from each global layout with it.
 * Only jumps of more than 200 pixels are reported.
 */
package com.braravel.videodispose.util

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * Tells the listener when the soft keyboard shows or hides, from changes of the window's visible
 * height.
 */
class SoftKeyBoardListener private constructor(activity: Activity, private val listener: OnSoftKeyBoardChangeListener) {
    /**
     * Zero until the first layout, which only stores the height.
     */
    private var visibleHeight = 0

    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow(height: Int)
        fun keyBoardHide(height: Int)
    }

    init {
        val root = activity.window.decorView
        root.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            root.getWindowVisibleDisplayFrame(r)
            val height = r.height()
            if (visibleHeight == 0) {
                visibleHeight = height
            } else if (visibleHeight - height > 200) {
                listener.keyBoardShow(visibleHeight - height)
                visibleHeight = height
            } else if (height - visibleHeight > 200) {
                listener.keyBoardHide(height - visibleHeight)
                visibleHeight = height
            }
        })
    }

    companion object {
        fun setListener(activity: Activity, listener: OnSoftKeyBoardChangeListener) {
            // The decor view's layout observer keeps a reference to the new object, so the caller
            // need not hold it.
            SoftKeyBoardListener(activity, listener)
        }
    }
}
