/*
 * Passes each scroll position change of this horizontal scroll view to one ScrollerImpl listener,
 * set through setListener.
 */
package com.braravel.videodispose.view

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import com.braravel.videodispose.mvp.impl.ScrollerImpl

/**
 * A horizontal scroll view that reports its scrolling to a listener.
 */
class MScrollerView(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {
    private var listener: ScrollerImpl? = null

    fun setListener(l: ScrollerImpl) {
        listener = l
    }

    override fun onScrollChanged(x: Int, y: Int, oldx: Int, oldy: Int) {
        super.onScrollChanged(x, y, oldx, oldy)
        // Runs after super; nothing happens until a listener is set.
        listener?.onViewScrollChanged(x, y, oldx, oldy)
    }
}
