/*
 * Builds a horizontal row of icon items from a list of NavigationMode entries and tracks which one
 * is selected. A tap on an item goes through setSelectPosition, which swaps the icons to their
 * selected or unselected resources and tells the listener. setData rebuilds every child and resets
 * the selection, so no icon shows as selected until setSelectPosition runs after it. Both methods
 * rely on data and the children staying in the same order.
 */
package com.braravel.videodispose.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.mvp.impl.NavigationImpl
import com.braravel.videodispose.mvp.model.NavigationMode

/**
 * 自定义导航栏
 */
class NavigationBar(context: Context,attributeSet: AttributeSet):LinearLayout(context,attributeSet){
    private var selectPosition =-1
    private val data = arrayListOf<NavigationMode>()
    var listener: NavigationImpl?= null

    /**
     * 设置数据
     */
    fun setData(data:List<NavigationMode>){
        this@NavigationBar.removeAllViews()
        selectPosition = -1
        this.data.clear()
        this.data.addAll(data)
        var item:View
        for (i in 0 until data.size){
            // The item is inflated without a parent, so its layout params are set by hand just
            // below.
            item =LayoutInflater.from(context).inflate(R.layout.item_navigation,null)
            item.findViewById<ImageView>(R.id.navigation_img).setImageResource(data[i].selectNotRes)
            // MATCH_PARENT in both directions with weight 1 gives every item an equal share of the
            // bar's width.
            item.layoutParams = LinearLayout.LayoutParams(-1,-1, 1f)
            this@NavigationBar.addView(item)
            // Each listener keeps its own index i, so a tap reports that item's position.
            item.setOnClick(NavgationClickedClass(i))
        }
    }

    inner class NavgationClickedClass(val position:Int):View.OnClickListener{
        override fun onClick(v: View?) {
            setSelectPosition(position)
        }
    }

    fun setSelectPosition(position:Int){
        // The listener fires only on a change, so tapping the selected item again does nothing.
        // setData clears selectPosition, so any index selected after it is highlighted and notified.
        if (selectPosition != position){
            val count = this@NavigationBar.childCount
            for (i in 0 until  count){
                // This check keeps the loop inside the data list as well as the children; the two
                // can differ in size if children are added from outside.
                if (i < count && i < data.size){
                    getChildAt(i).findViewById<ImageView>(R.id.navigation_img).setImageResource(data[i].selectNotRes)
                }
            }
            // A position outside the range highlights nothing, but it is still reported to the
            // listener and stored. Passing -1 this way clears every highlight.
            if (position < count && position <data.size){
                getChildAt(position).findViewById<ImageView>(R.id.navigation_img).setImageResource(data[position].selectRes)
            }
            listener?.onNavigationCallBack(position)
        }
        // The position is stored even when nothing changed, so a later call with the same index is
        // ignored.
        selectPosition = position
    }
}
