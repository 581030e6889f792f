/*
 * Lays out a grid of sign-in cells from a list of SignStatusBean items, four to a row. The public
 * setData stores the list and posts to a main-looper handler. That handler waits until the view
 * has a nonzero width, then rebuilds every row through the private setData and addView. Cell
 * widths are computed from that measured width. Cells with the today status pass taps to listener,
 * changeNotClicked can later restyle such a cell as signed, and onDestory stops any pending width
 * poll.
 */
package com.braravel.videodispose.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import com.braravel.baselib.utils.AppUtil
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.interfaces.SignClickedListener
import com.braravel.videodispose.mvp.model.SignStatusBean

//签到view
class SignView : LinearLayout {

    /**
     * Status codes matched against SignStatusBean.status in addView; any other value leaves the
     * cell's default colors, image and background.
     */
    companion object {
        //签到状态 已签到
        val signEd = 1
        //签到状态 正在
        val signIng = 2
        //签到状态 未签到
        val signNext = 3
    }

    private var dataList: List<SignStatusBean>? = null
    //点击事件监听
    var listener: SignClickedListener? = null
    /**
     * Width of this view in pixels, copied by the handler just before building; all cell widths
     * derive from it.
     */
    private var sizeWidth = 0
    //列间距
    private var divisionSize = 16
    //每行放几个成员
    private var transverse = 4
    private var viewHeight = 82
    private val marginTop = 10f


    //等待控件宽度可用后再布局
    private var sizeHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // width is this SignView's own width, which stays 0 until the first layout pass, so
            // the handler re-posts itself every 500 ms until it is positive.
            if (width > 0) {
                sizeWidth = width
                setData()
            } else {
                sendEmptyMessageDelayed(1, 500)
            }
        }
    }

    private var signEdTvColor = AppUtil.getColor(context, R.color.gray_666)
    private var signIngTvColor = AppUtil.getColor(context, R.color.white)
    private var signNextTvColor = AppUtil.getColor(context, R.color.red_f2)
    private var signEdRes = R.mipmap.icon_sign_ed
    private var signIngRes = R.mipmap.icon_sign_ing
    private var signNextRes = R.mipmap.icon_sign_next

    /**
     * Converts divisionSize and viewHeight from dp to pixels once; the later code treats them as
     * pixels.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        this.divisionSize = AppUtil.dp2px(context, this.divisionSize.toFloat())
        this.viewHeight = AppUtil.dp2px(context, this.viewHeight.toFloat())
        orientation = VERTICAL
    }

    //设置签到数据
    fun setData(data: List<SignStatusBean>) {
        dataList = data
        // Clearing pending messages first keeps repeated calls from queuing several rebuilds or
        // polls.
        sizeHandler.removeCallbacksAndMessages(null)
        sizeHandler.sendEmptyMessage(1)
    }

    fun onDestory() {
        sizeHandler.removeCallbacksAndMessages(null)
    }

    //增加View
    @Synchronized
    private fun setData() {
        // Rebuilds from scratch, so a new list replaces all rows; a null list leaves the view
        // empty.
        removeAllViews()
        if (dataList != null) {
            for (i in 0 until dataList!!.size) {
                addView(i == dataList!!.size - 1, dataList!![i])
            }
        }
    }


    private fun addView(last: Boolean, data: SignStatusBean) {
        var layout: LinearLayout? = null
        if (childCount > 0) {
            layout = getChildAt(childCount - 1) as LinearLayout
        }
        // Each row is a horizontal LinearLayout of cell and Space pairs, two children per cell. A
        // new row starts when there is none or the last row has more than (transverse - 1) * 2 = 6
        // children, that is, four cells.
        if (layout == null || layout.childCount > (transverse - 1) * 2) {
            layout = LinearLayout(context)
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(
                0,
                AppUtil.dp2px(context, marginTop), 0, 0
            )
            layout.layoutParams = layoutParams
            addView(layout)
        }

        // The last item uses the wide item_sign_last layout only if its row holds at most
        // (transverse - 2) * 2 = 4 children, two cells. Otherwise it is drawn as a common cell
        // with an image.
        val view: View
        val signNumber: TextView?
        var signImg: ImageView? = null
        val signTime: TextView?
        if (last && layout.childCount <= (transverse - 2) * 2) {
            //最后一个view 跟普通view 不一样
            view = LayoutInflater.from(context).inflate(R.layout.item_sign_last, null)
            signNumber = view.findViewById<TextView>(R.id.sign_number)
            signTime = view.findViewById<TextView>(R.id.sign_time)
        } else {
            //普通view
            view = LayoutInflater.from(context).inflate(R.layout.item_sign_common, null)
            signNumber = view.findViewById<TextView>(R.id.sign_number)
            signImg = view.findViewById<ImageView>(R.id.sign_img)
            signTime = view.findViewById<TextView>(R.id.sign_time)
        }
        // Only the signIng branch attaches a click handler, passing this cell so the listener can
        // hand it back to changeNotClicked.
        when (data.status) {
            //已签到
            signEd -> {
                signNumber?.setTextColor(signEdTvColor)
                signTime?.setTextColor(signEdTvColor)
                signImg?.setImageResource(signEdRes)
                view.setBackgroundResource(R.drawable.bg_gray_ed_3)
            }
            //今日可签 点击事件
            signIng -> {
                signNumber?.setTextColor(signIngTvColor)
                signTime?.setTextColor(signIngTvColor)
                signImg?.setImageResource(signIngRes)
                view.setOnClick {
                    listener?.onSignClicked(view)
                }
                view.setBackgroundResource(R.drawable.bg_red_f2_3)
            }
            //不可签
            signNext -> {
                signNumber?.setTextColor(signNextTvColor)
                signTime?.setTextColor(signNextTvColor)
                signImg?.setImageResource(signNextRes)
                view.setBackgroundResource(R.drawable.bg_red_f2_24_3)
            }
        }
        signNumber?.text = "+" + data.number
        if (last) {
            signTime?.text = "连续签到"
        } else {
            signTime?.text = "${data.day}天"
        }
        // Example: sizeWidth 1000 px and divisionSize 48 px give (1000 - 144) / 4 = 214 px per
        // cell; integer division drops any remainder.
        val viewSize = (sizeWidth - divisionSize * (transverse - 1)) / transverse
        if (last && layout.childCount <= (transverse - 2) * 2) {
            var childSize = 0;
            for (i in 0 until layout.childCount) {
                val childAt = layout.getChildAt(i)
                childSize += childAt.width
            }

            // The wide last cell takes what the row has left. With two cells already present
            // (childCount 4) and the numbers above, that is 1000 - 2 * (48 + 214) = 476 px. In an
            // empty row it spans the full width.
            view.layoutParams =
                LayoutParams(
                    sizeWidth - ((layout.childCount / 2) * (divisionSize + viewSize)),
                    viewHeight
                )
            layout.addView(view)
        } else if (layout.childCount < transverse * 2 - 1) {
            view.layoutParams = LayoutParams(viewSize, viewHeight)
            layout.addView(view)
            val spaceView = Space(context)
            spaceView.layoutParams = LayoutParams(divisionSize, viewHeight)
            layout.addView(spaceView)
        }
    }

    //签到点击后改变颜色
    fun changeNotClicked(view: View) {
        // Gives a cell passed back from the listener the signed look and disables it; ids the cell
        // lacks give null, hence the safe calls.
        view.isEnabled = false
        val signNumber = view.findViewById<TextView>(R.id.sign_number)
        val signImg = view.findViewById<ImageView>(R.id.sign_img)
        val signTime = view.findViewById<TextView>(R.id.sign_time)
        signNumber?.setTextColor(signEdTvColor)
        signTime?.setTextColor(signEdTvColor)
        signImg?.setImageResource(signEdRes)
        view.setBackgroundResource(R.drawable.bg_gray_ed_3)
    }


}
