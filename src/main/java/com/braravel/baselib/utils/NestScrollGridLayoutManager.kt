package com.braravel.baselib.utils

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * A grid that scrolls only when scrollEnabled, so it can sit inside another scrolling view.
 */
class NestScrollGridLayoutManager(context: Context, spanCount: Int, private val scrollEnabled: Boolean) :
    GridLayoutManager(context, spanCount) {

    override fun canScrollVertically(): Boolean = scrollEnabled && super.canScrollVertically()
}
