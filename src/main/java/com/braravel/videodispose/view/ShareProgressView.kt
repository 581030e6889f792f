/*
 * Draws a tiered progress bar. Each ShearLevel gets a status-styled label and a level number,
 * placed at a horizontal offset in proportion to its level, and the filled bar is sized to the
 * current count. setData(ShareModle) stores the counts and posts to sizeHandler. The handler
 * retries every 500 ms until the view has a width, then runs the private setData layout pass.
 * Levels with status 1 are clickable and are passed to listener. onDestory cancels any pending
 * layout messages.
 */
package com.braravel.videodispose.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.braravel.baselib.utils.AppUtil
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.interfaces.ShareProgressClickedListener
import com.braravel.videodispose.mvp.model.ShareModle
import com.braravel.videodispose.mvp.model.ShearLevel

class ShareProgressView(context: Context,attributeSet: AttributeSet):FrameLayout(context,attributeSet){
    private var data: List<ShearLevel>? = null
    private var maxCount = 0f                       //矿总数
    private var nowCount = 0f                       //矿已挖数量
    private var sizeWidth = 0
    /**
     * This starts as 30 dp and is converted to pixels in init; it is the square size of each label
     * and number.
     */
    private var itemViewSize =30

    init {
        addView(LayoutInflater.from(context).inflate(R.layout.layout_share_progress,null))
        itemViewSize  = AppUtil.dp2px(context,itemViewSize*1.0f)
    }

    fun setData(data:ShareModle){
        if (data.shearLevel == null)return
        if (data.shearLevel.size <= 0)return
        nowCount = data.shearNum*1.0f
        // The last entry's level is used as the full length of the bar in every position
        // calculation below.
        maxCount = data.shearLevel[data.shearLevel.size-1].level*1.0f
        this@ShareProgressView.data = data.shearLevel
        // Pending messages are dropped so that repeated calls lead to a single layout pass using
        // the newest data.
        sizeHandler.removeCallbacksAndMessages(null)
        sizeHandler.sendEmptyMessage(1)
    }

    /**
     * Disables the given label and gives it the same grey look as the status entries that are
     * neither 0 nor 1.
     */
    fun setChangeViewStatus(view:TextView){
        view.isEnabled = false
        view.setBackgroundResource(R.drawable.bg_gray_f1_60)
        view.setTextColor(AppUtil.getColor(context,R.color.gray_333))
    }
    private var sizeHandler:Handler = @SuppressLint("HandlerLeak") object : Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Width is 0 until the view has been laid out, so the handler polls until it is
            // positive. Handler() is tied to the Looper of the thread that builds this view.
            if (this@ShareProgressView.width > 0){
                sizeWidth  = this@ShareProgressView.width
                setData()
            }else{
                sendEmptyMessageDelayed(1,500)
            }
        }
    }

    private fun setData(){
        (findViewById<RelativeLayout>(R.id.progress_layout)).removeAllViews()
        (findViewById<RelativeLayout>(R.id.text_layout)).removeAllViews()

        //计算出每一项的需要平均占据的宽度
        val itemWidth = ((this@ShareProgressView.sizeWidth - data!!.size * itemViewSize)*1.0f)/100.0f              //减去每个item的宽度 -剩余的为平均分的长度
        data?.forEachIndexed{index, shearLevel ->
            val progressHintView = TextView(context)
            progressHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX,AppUtil.dp2px(context,10f).toFloat())
            progressHintView.text = data!![index].showName
            progressHintView.gravity = Gravity.CENTER
            // Status 1 gets a filled red clickable label, status 0 a red outline, and any other
            // value grey.
            if (data!![index].status == 1){
                progressHintView.setBackgroundResource(R.drawable.bg_red_f1_80)
                // The listener gets each status-1 label, with its level, once when it is built and
                // again on every tap.
                listener?.initShareProgress(progressHintView,data!![index].level)
                progressHintView.setOnClick(View.OnClickListener {
                    listener?.onShareProgress(progressHintView,data!![index].level)
                })
                progressHintView.setTextColor(AppUtil.getColor(context,R.color.white))
            }else if (data!![index].status == 0){
                progressHintView.setBackgroundResource(R.drawable.bg_red_f1_80_line)
                progressHintView.setTextColor(AppUtil.getColor(context,R.color.red_f1))
            }else{
                progressHintView.setBackgroundResource(R.drawable.bg_gray_f1_60)
                progressHintView.setTextColor(AppUtil.getColor(context,R.color.gray_333))
            }
            val itemParam = RelativeLayout.LayoutParams(itemViewSize,itemViewSize)
            // The left offset is level/maxCount of the remaining width plus one label width for
            // each earlier entry. With level 50, maxCount 100 and itemWidth 5.5, that is
            // 50*5.5/100*100 = 275, plus 90 at index 1, giving 365.
            itemParam.setMargins((data!![index].level*1.0f*itemWidth/(maxCount*1.0f)*100.0f+itemViewSize*index).toInt(),0,0,0)
            progressHintView.layoutParams = itemParam

            (findViewById<RelativeLayout>(R.id.progress_layout)).addView(progressHintView)          //添加进度数标签

            val numberView = TextView(context)
            numberView.gravity = Gravity.CENTER
            numberView.text = data!![index].level.toString()
            val numberParams = RelativeLayout.LayoutParams(itemViewSize,itemViewSize)
            // The number uses the same offset as its label, so the two line up across the two
            // rows.
            numberParams.setMargins((data!![index].level*1.0f*itemWidth/(maxCount*1.0f)*100.0f+itemViewSize*index).toInt(),0,0,0)
            numberView.layoutParams = numberParams

            (findViewById<RelativeLayout>(R.id.text_layout)).addView(numberView)          //添加字段标签

        }
        //设置总进度条
        var nowSize = 0f
        data?.forEachIndexed{index, shearLevel ->
            if (data!![index].level<nowCount){
                nowSize+=itemViewSize
            }
        }

        // The proportional part is then added. With nowCount 50, maxCount 100, itemWidth 5.5 and
        // one level below 50, the bar is 90 + 275 = 365 px.
        nowSize += (nowCount)*itemWidth*100.0f/maxCount
        var progressView = findViewById<View>(R.id.progress_view)
        var progressParams = progressView.layoutParams
        progressParams.width = nowSize.toInt()
        (findViewById<View>(R.id.progress_view)).layoutParams = progressParams

    }

    var listener: ShareProgressClickedListener? =null

    /**
     * The host should call this when it is torn down, so the 500 ms retry loop stops posting.
     */
    fun onDestory(){
        sizeHandler.removeCallbacksAndMessages(null)
    }
}
