/*
 * Inflates view_search_empty into itself when constructed. The default arguments let it be created
 * from code with only a Context.
 */
package com.braravel.videodispose.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.braravel.videodispose.R

class SearchEmptyView(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0):FrameLayout(context, attr, defStyleAttr){
    init {
        LayoutInflater.from(context).inflate(R.layout.view_search_empty,this)
    }
}
