/*
 * Horizontal thumbnail strip that works as a video scrubber. setPath fills it with one square
 * thumbnail per 1,000,000 duration units, and the scroll offset maps linearly to a playback
 * position. While the video plays, a main-thread handler reruns run every 50 ms to scroll the
 * strip in step with playback. While the user drags, touch moves scroll the strip by hand, and
 * onViewScrollChanged seeks the player. isUserTouch keeps the programmatic scrolling from seeking.
 * moreItem shifts both mappings by one thumbnail once addView has prepended an image. Call
 * onDestory to stop the loop.
 */
package com.braravel.videodispose.view.video

import Jni.VideoUitls
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.util.PlayerUtils
import com.braravel.baselib.utils.AppUtil
import com.braravel.baselib.utils.GlideUtils
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.mvp.impl.ScrollerImpl
import com.braravel.videodispose.util.VideoUtils
import com.braravel.videodispose.view.MScrollerView
import kotlinx.android.synthetic.main.video_del_progress.view.*

class VideoProgressView @JvmOverloads  constructor(context: Context,
                                                   attr: AttributeSet? = null
): FrameLayout(context, attr),
    ScrollerImpl,
    View.OnTouchListener, Runnable, VideoView.OnStateChangeListener, View.OnClickListener {

    // Drives the playback-follow loop by reposting this Runnable.
    private val videoProgress = Handler(Looper.getMainLooper())
    private var videoView: VideoView<*>? = null

    // The x position of the previous touch event, used to turn each move into a scroll delta.
    private var downX:Float = 0f
    private var isUserTouch:Boolean = false

    // Side length of each square thumbnail in pixels. init sets it to 40dp.
    var itemSize:Int = 0
    var videoWidth:Int = 0
    var duration:Long = 0
    // Set to 1 by addView, so the leading prepended thumbnail is skipped in the time-to-scroll
    // mapping.
    private var moreItem:Int = 0

    var scrollerListener:ScrollerImpl?= null



    init {
        addView(LayoutInflater.from(context).inflate(R.layout.video_del_progress, null))
        scrollView.setListener(this)
        play_btn.setOnClick(this)
        itemSize  = AppUtil.dp2px(context, 40f)
        scrollView.setOnTouchListener(this)
    }

    fun getScollWidth():Int{
        return  content_layout.width
    }

    fun getScrollView():HorizontalScrollView{
        return scrollView
    }

    fun setPath(videoView: VideoView<*>?, path: String?, showPlay:Boolean) {
        this.videoView = videoView
        // duration is divided by 1000 before stringForTime formats it.
        duration = VideoUitls.getDuration(path)
        duration_time.text = PlayerUtils.stringForTime((duration / 1000).toInt())
        videoView?.setOnStateChangeListener(this)
        videoWidth = 0
        // Example: a duration of 5,000,000 gives thumbnails for times 0, 999999, 1999999, 2999999
        // and 3999999. Each frame time after the first is taken one unit early. videoWidth ends at
        // 5 × itemSize.
        for(time in 0 until duration step 1000 * 1000L){
            val img = ImageView(context)
            var params = LayoutParams(itemSize, itemSize)
            img.layoutParams = params
            img.scaleType =  ImageView.ScaleType.CENTER_CROP
            content_layout.addView(img)
            GlideUtils.show(context, path, img, VideoUtils.getRequestOptions(context, if(time > 0) time - 1 else time))
            videoWidth += itemSize
        }

        play_btn.visibility = if(showPlay) View.VISIBLE else View.GONE
    }

    // Prepends a thumbnail, optionally replacing the current first one. videoWidth is not
    // increased, so this image sits outside the time-mapped range.
    fun addView(path: String?, remove:Boolean){
        if(remove){
            if(content_layout.childCount > 0)  content_layout.removeViewAt(0)
        }
        val img = ImageView(context)
        var params = LayoutParams(itemSize, itemSize)
        img.layoutParams = params
        img.scaleType =  ImageView.ScaleType.CENTER_CROP
        if(content_layout.childCount <= 0){
            content_layout.addView(img)
        }else{
            content_layout.addView(img, 0)
        }
        GlideUtils.show(context, path, img, GlideUtils.getOption())
        // The strip is reset to its start, and from then on moreItem adds one item width of
        // offset.
        scrollView.scrollTo(0,0)
        moreItem = 1

    }
    fun onDestory(){
        // Removes every pending run, which ends the progress loop.
        videoProgress.removeCallbacksAndMessages(null)
    }


    override fun onPlayerStateChanged(playerState: Int) {

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        left_view.layoutParams = LinearLayout.LayoutParams(AppUtil.getScreenWidth(context) / 2,0)
        right_view.layoutParams = LinearLayout.LayoutParams(AppUtil.getScreenWidth(context) / 2,0)
    }

    override fun onViewScrollChanged(x: Int, y: Int, oldx: Int, oldy: Int) {
        // Inverse of run. Example: itemSize 120, videoWidth 600, duration 5,000,000, moreItem 0
        // and x 300 give (300 × 5,000,000) / 600 / 1000 = 2500.
        val currentTime:Float = ((x.toFloat() - moreItem * itemSize) * duration) / videoWidth / 1000

        // Seeking happens only during a user drag, so the scrolls that run makes do not feed back
        // into seekTo.
        if(videoWidth > 0 && isUserTouch){
            videoView?.seekTo(currentTime.toLong())
        }
        current_time.text =  PlayerUtils.stringForTime(currentTime.toInt())
        scrollerListener?.onViewScrollChanged(x, y, oldx, oldy)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val eventX = event?.x ?:0f
        if(event?.action == MotionEvent.ACTION_DOWN){
            isUserTouch = true
            videoView?.pause()
            downX = eventX
        }else if(event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL){
            videoView?.resume()
            isUserTouch = false
        }else if(event?.action == MotionEvent.ACTION_MOVE){

            // Returning true below consumes every event, so the HorizontalScrollView never scrolls
            // on its own. Dragging left by 10px therefore scrolls right by 10px.
            scrollView.scrollTo((scrollView.scrollX - eventX + downX).toInt(), 0)
            downX = eventX
        }
        return true
    }

    override fun run() {
        if(videoView == null) return
        val current = videoView?.currentPosition?:0L
        val duration = videoView?.duration?:0L
        if(duration > 0){
            // Example: current 2500, duration 5000, videoWidth 600 and moreItem 1 with itemSize
            // 120 give 300 + 120 = 420.
            val scrollx = (current.toFloat() * videoWidth / duration) + moreItem * itemSize
            scrollView.scrollTo(scrollx.toInt(), 0)
        }
        // The loop reposts itself even when the duration is not yet known. It stops only when
        // onPlayStateChanged or onDestory clears the handler.
        videoProgress.postDelayed(this, 50)
    }


    override fun onPlayStateChanged(playState: Int) {
        // Only the playing and paused states change the loop. Other states leave it in whatever
        // state it was.
        when(playState){
            VideoView.STATE_PLAYING ->{
                videoProgress.post(this)
                play_btn.setImageResource(R.mipmap.icon_video_bottom_pause)
            }
            VideoView.STATE_PAUSED ->{
                videoProgress.removeCallbacksAndMessages(null)
                play_btn.setImageResource(R.mipmap.icon_video_bottom_paly)
            }
        }
    }

    override fun onClick(view: View?) {
        if(play_btn.id == view?.id){
            if( videoView?.isPlaying == true){
                videoView?.pause()
            }else{
                videoView?.resume()
            }
        }
    }
}
