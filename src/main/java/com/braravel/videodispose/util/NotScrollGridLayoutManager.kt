/*
 * Lays out items in a grid with the given span count, while telling the RecyclerView it can scroll
 * neither vertically nor horizontally.
 */
package com.braravel.videodispose.util

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

class NotScrollGridLayoutManager(context: Context, number: Int) :
    GridLayoutManager(context, number) {



    override fun canScrollVertically(): Boolean {
        return false
    }

    override fun canScrollHorizontally(): Boolean {
        return false
    }


}
