/*
 * Lays out feature entries as a vertical stack of horizontal rows, two entries per row, each
 * inflated from a layout and wired to report its id to the listener. setStatus clears every child
 * and, when true, adds four entries in a fixed order through addFunctionItem. addFunctionItem
 * reuses the last row or appends a new one when that row is full. A full row holds three children:
 * an entry, a weighted Space and a second entry.
 */
package com.braravel.videodispose.view.homeview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import androidx.annotation.DrawableRes
import com.braravel.videodispose.R
import g.m.a.StringDecoder
import g.m.a.i.b.FunctionIds
import g.m.a.k.a.OnFunctionClickListener
import kotlinx.android.synthetic.main.item_home_main_function.view.*
import p.a.a.a.a.a.h.b0

/**
 * 首页功能扩展界面
 */
class HomeMainFunctionView(
    context: Context,
    attr: AttributeSet? = null
) : LinearLayout(context, attr) {

    /**
     * Receives the id given to addFunctionItem when an entry is tapped, so it must be set before
     * the user can tap any entry.
     */
    var listener: OnFunctionClickListener? = null

    init {
        // Rows stack from top to bottom, and each row is itself a horizontal LinearLayout.
        orientation = VERTICAL
    }

    /**
     * 增加一行功能
     * @param [rightDrawable] 图片id
     * @param [title] 标题
     * @param [hint]  副标题
     * @param [id]  点击ID
     */
    @SuppressLint("InflateParams")
    private fun addFunctionItem(
        @DrawableRes rightDrawable: Int,
        title: String,
        hint: String,
        id: Int
    ) {
        // The first call creates the first row; later calls take the last child, which is always a
        // row because only rows are ever added to this view.
        var row =
            if (childCount <= 0) {
                //添加第一行
                LinearLayout(context).apply {
                    layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    this@HomeMainFunctionView.addView(this)
                }

            } else {
                //取出上一行
                getChildAt(childCount - 1) as LinearLayout
            }

        // A full row has three children (entry, Space, entry), so a count of two or more means the
        // row already holds two entries; for example, the third call finds three children and
        // starts the second row.
        if (row.childCount >= 2) {
            //每行最多两个功能项,已满时新增一行容器
            row = LinearLayout(context).apply {
                layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Rows after the first get top padding from b0.a with 8F to separate them from the
                // row above; the first row has none.
                setPadding(0, b0.a(context,8F), 0, 0)
                this@HomeMainFunctionView.addView(this)
            }
        }

        // Only the second entry in a row gets this Space, and its weight of 1 takes the leftover
        // width, pushing the second entry to the right edge.
        if (row.childCount == 1) {
            //两个功能项之间留一个空位用于对齐
            val space = Space(context)
            val param = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            param.weight = 1F
            space.layoutParams = param
            row.addView(space)
        }

        // Inflated without a parent, so the root layout params from the XML are not applied and
        // the row gives the item its default params.
        val item = LayoutInflater.from(context).inflate(R.layout.item_home_main_function, null)
  
        item?.img?.setImageResource(rightDrawable)
        item.title.text = title
        item.subtitle.text = hint
        row.addView(item)
        item.setOnClickListener {
            // Each entry reports the id captured when it was created.
            listener!!.onFunctionClick(id)
        }
    }

    /**
     * 以视图状态显示相应功能列表
     * @param [status] 为 true 时显示功能列表
     */
    fun setStatus(status: Boolean) {
        // Clearing first makes repeated calls rebuild the list instead of appending to it, and
        // false leaves the view empty.
        removeAllViews()
        if (status) {
            // Four entries fill two rows, with the first two in row one and the last two in row
            // two.
            addFunctionItem(
                R.mipmap.icon_video_extraction, StringDecoder.decode(""), StringDecoder.decode(""),
                FunctionIds.ids.videoExtractionCode()
            )
            addFunctionItem(
                R.mipmap.icon_video_remove_water, StringDecoder.decode(""), StringDecoder.decode(""),
                FunctionIds.ids.videoRemoveWaterCode()
            )
            addFunctionItem(
                R.mipmap.icon_pic_extraction, StringDecoder.decode(""), StringDecoder.decode(""),
                FunctionIds.ids.picExtractionCode()
            )

            addFunctionItem(
                R.mipmap.icon_pic_remove_water, StringDecoder.decode(""), StringDecoder.decode(""),
                FunctionIds.ids.picRemoveWaterCode()
            )
        }

    }
}
