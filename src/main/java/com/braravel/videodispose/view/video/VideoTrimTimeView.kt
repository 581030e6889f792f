/*
 * Lets the user pick a trim range on a video by dragging a left and a right handle over a strip of
 * six thumbnails, and keeps a linked VideoView looping inside that range. setVideo must be called
 * first: it reads the duration, resets the range to the whole video, and queues the thumbnail and
 * minimum-gap work until the strip has a width. onTouch grabs a handle on ACTION_DOWN and, on
 * ACTION_MOVE, hands it to updateLeftView or updateRightView, which turn the handle margins into
 * startTime and endTime. While the player is playing, run polls every 50 ms, keeps playback inside
 * the range and moves seek_view; onDestory stops that polling.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.util.PlayerUtils.stringForTime
import com.braravel.baselib.utils.GlideUtils
import com.braravel.videodispose.R
import com.braravel.videodispose.util.VideoUtils

class VideoTrimTimeView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet
) :
    FrameLayout(context, attributeSet), View.OnTouchListener, VideoView.OnStateChangeListener,
    Runnable {
    /**
     * Whatever unit VideoUitls.getDuration returns; startTime and endTime share it, and dividing
     * any of them by 1000 gives the unit passed to seekTo and compared with currentPosition.
     */
    private var duration: Long = 0
    private var startTime: Long = 0
    private var endTime: Long = 0
    /**
     * Smallest allowed gap between the handles, multiplied by 1000 wherever it is used so that it
     * matches duration's unit.
     */
    private var minTime = 1000
    /**
     * Finger x from the previous touch event, so every move is applied as a delta from the last
     * one.
     */
    private var downX = 0f
    /**
     * Handle gap in pixels that matches the minimum time gap; it stays 0 until setVideo measures a
     * video with a positive duration.
     */
    private var minSize = 0f
    /**
     * Handle being dragged, or null when the gesture did not start on a handle.
     */
    private var moveView: View? = null
    private var videoView: VideoView<*>? = null

    /**
     * Runs the run() polling loop on the main thread, because it touches views and the player.
     */
    private val videoProgress = Handler(Looper.getMainLooper())

    init {
        // With a null root, the root's layout_ attributes in the XML are ignored and the view gets
        // FrameLayout's default params in addView.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_video_trim_time_progress, null)
        addView(view)
        findViewById<RelativeLayout>(R.id.content_layout).setOnTouchListener(this)
    }

    fun getStartTime(): Long {
        return startTime
    }

    fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }

    fun getEndTime(): Long {
        return endTime
    }

    fun setEndTime(endTime: Long) {
        this.endTime = endTime
    }

    override fun onPlayerStateChanged(playerState: Int) {
    }

    fun setVideo(videoView: VideoView<*>, path: String?) {
        // A null path returns before anything is touched, so the earlier video and range stay in
        // place.
        path ?: return
        this.videoView = videoView
        videoView.isLooping = true
        videoView.setOnStateChangeListener(this)
        duration = VideoUitls.getDuration(path)
        endTime = duration
        startTime = 0
        // Posted so the strip already has its measured width. Example: width 600, duration
        // 6,000,000, gap 1,000,000 gives 600 / 6 = 100 px.
        findViewById<LinearLayout>(R.id.trim_time_layout).post {
            duration.takeIf { duration > 0 }?.let {
                minSize =
                    findViewById<LinearLayout>(R.id.trim_time_layout).width / (duration.toFloat() / (minTime * 1000L))
            }
        }
        findViewById<TextView>(R.id.end_time).text =
            stringForTime((duration / 1000).toInt())
        // For a duration of 6,000,000 this picks frames at 1, 1,000,001 … 5,000,001, six
        // thumbnails each width / 6 wide; a shorter video gives fewer.
        for (index in (1..duration step maxOf(duration / 6, 1L)).take(6)) {
            addView(path, index)
        }
    }

    fun trimStatus(): Boolean {
        // True once either handle has left its end of the full video.
        return startTime != 0L || endTime != duration
    }

    private fun addView(path: String, time: Long) {
        // Posted for the same reason as in setVideo: the width is 0 before layout, and each
        // thumbnail takes a sixth of it at full height (-1).
        findViewById<LinearLayout>(R.id.trim_time_layout).post {
            val img = ImageView(context)
            img.scaleType = ImageView.ScaleType.CENTER_CROP
            img.layoutParams =
                LinearLayout.LayoutParams(findViewById<LinearLayout>(R.id.trim_time_layout).width / 6, -1)
            findViewById<LinearLayout>(R.id.trim_time_layout)?.addView(img)
            GlideUtils.show(context, path, img, VideoUtils.getRequestOptions(context, time))
        }
    }

    /**
     * Every event is consumed (true) so the view keeps getting the MOVE and UP events of the
     * gesture; a press that misses both handles leaves moveView null, and the later events do
     * nothing.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        event ?: return true
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                moveView ?: return@onTouch true
                moveView = null
                // Playback restarts from the new start only after a handle drag.
                videoView?.seekTo(startTime / 1000)
                videoView?.resume()
            }
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                val leftViewMargin =
                    (findViewById<ImageView>(R.id.left_view).layoutParams as RelativeLayout.LayoutParams).leftMargin * 1.0f
                val rightViewMargin =
                    (findViewById<ImageView>(R.id.right_view).layoutParams as RelativeLayout.LayoutParams).rightMargin * 1.0f
                // Left handle hit test: its span runs from leftMargin to leftMargin + width. The
                // right one is found from the container width minus rightMargin.
                if (downX > leftViewMargin && downX < leftViewMargin + findViewById<ImageView>(R.id.left_view).width) {
                    moveView = findViewById(R.id.left_view)
                    videoView?.pause()
                } else if (downX > findViewById<RelativeLayout>(R.id.content_layout).width - rightViewMargin - findViewById<ImageView>(
                        R.id.right_view
                    ).width && downX < findViewById<RelativeLayout>(R.id.content_layout).width - rightViewMargin
                ) {
                    moveView = findViewById(R.id.right_view)
                    videoView?.pause()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                moveView ?: return@onTouch true
                if (moveView == findViewById<ImageView>(R.id.left_view)) {
                    updateLeftView(event.x)
                } else if (moveView == findViewById<ImageView>(R.id.right_view)) {
                    updateRightView(event.x)
                }
                downX = event.x
            }
        }
        return true
    }

    //更新左边view位置
    private fun updateLeftView(xPosition: Float) {
        val moveX = xPosition - downX
        val rightViewMargin =
            (findViewById<ImageView>(R.id.right_view).layoutParams as RelativeLayout.LayoutParams).rightMargin
        val layoutParams = findViewById<ImageView>(R.id.left_view)
            .layoutParams as RelativeLayout.LayoutParams
        // The margin is clamped twice: first so that at least minSize is left before the right
        // handle, then so it does not go below 0.
        var leftViewMargin = layoutParams.leftMargin + moveX.toFloat()
        if (leftViewMargin + minSize > findViewById<LinearLayout>(R.id.trim_time_layout).width - rightViewMargin) {
            leftViewMargin =
                findViewById<LinearLayout>(R.id.trim_time_layout).width - rightViewMargin - minSize
        }
        if (leftViewMargin <= 0) leftViewMargin = 0f
        layoutParams.setMargins(
            leftViewMargin.toInt(), layoutParams.topMargin,
            layoutParams.rightMargin, layoutParams.bottomMargin
        )
        findViewById<ImageView>(R.id.left_view).layoutParams = layoutParams
        // Proportional mapping. Example: margin 150 on width 600 with duration 6,000,000 gives
        // startTime 1,500,000; it is then pushed back to keep the minimum gap and clamped at 0.
        startTime =
            (leftViewMargin / findViewById<LinearLayout>(R.id.trim_time_layout).width * duration).toLong()
        if (endTime - startTime <= minTime * 1000L) {
            startTime = endTime - minTime * 1000L
        }
        if (startTime <= 0) {
            startTime = 0
        }
        findViewById<TextView>(R.id.start_time).text = stringForTime(
            (startTime / 1000).toInt()
        )
        // Seeks on each move so the player shows the frame at the new start while dragging.
        videoView?.seekTo(startTime / 1000)
    }

    //更新右边view位置
    private fun updateRightView(xPosition: Float) {
        val moveX = xPosition - downX
        val leftViewMargin =
            (findViewById<ImageView>(R.id.left_view).layoutParams as RelativeLayout.LayoutParams).leftMargin
        val layoutParams = findViewById<ImageView>(R.id.right_view)
            .layoutParams as RelativeLayout.LayoutParams
        // Dragging right makes moveX positive and shrinks the right margin; the clamp keeps the
        // handle at least minSize right of the left one.
        var rightViewMargin = layoutParams.rightMargin - moveX.toFloat()
        if (findViewById<LinearLayout>(R.id.trim_time_layout).width - rightViewMargin - minSize <
            leftViewMargin
        ) {
            rightViewMargin =
                findViewById<LinearLayout>(R.id.trim_time_layout).width - leftViewMargin - minSize
        }
        if (rightViewMargin <= 0) rightViewMargin = 0f
        layoutParams.setMargins(
            layoutParams.leftMargin, layoutParams.topMargin,
            rightViewMargin.toInt(), layoutParams.bottomMargin
        )
        findViewById<ImageView>(R.id.right_view).layoutParams = layoutParams
        // Example: width 600 with right margin 60 gives 540 / 600 × 6,000,000 = 5,400,000. Unlike
        // the left handle, this does not seek the player.
        endTime =
            (((findViewById<LinearLayout>(R.id.trim_time_layout).width - rightViewMargin) /
                    findViewById<LinearLayout>(R.id.trim_time_layout).width) * duration).toLong()
        if (endTime - startTime <= minTime * 1000L) {
            endTime = startTime + minTime * 1000L
        }
        if (endTime >= duration) {
            endTime = duration
        }
        findViewById<TextView>(R.id.end_time).text = stringForTime(
            (endTime / 1000)
                .toInt()
        )
    }

    override fun onPlayStateChanged(playState: Int) {
        // 3: playing, 4: paused
        if (playState == 3) {
            // Clearing first ensures that repeated play events never start two loops at once.
            videoProgress.removeCallbacksAndMessages(null)
            videoProgress.post(this)
        } else if (playState == 4) {
            videoProgress.removeCallbacksAndMessages(null)
        }
    }


    override fun run() {
        videoView ?: return
        var current = videoView?.currentPosition ?: 0L
        // Any position outside the trimmed range jumps back to its start, so playback loops only
        // inside it.
        if (current < startTime / 1000 || current > (endTime / 1000)) {
            videoView?.pause()
            current = startTime / 1000
            videoView?.seekTo(current)
            videoView?.resume()
        }
        // During playback the start label shows the current position, not startTime.
        findViewById<TextView>(R.id.start_time).text = stringForTime(current.toInt())
        // The player's own duration, in the same unit as current, hides the field here. Example:
        // current 3,000 of 6,000 on width 600 puts seek_view at 300 px.
        val duration = videoView?.duration ?: 0L
        if (duration > 0) {
            val params = findViewById<View>(R.id.seek_view).layoutParams as RelativeLayout.LayoutParams
            params.leftMargin = (((current / duration.toFloat()) * findViewById<LinearLayout>(R.id.trim_time_layout).width)).toInt()
            findViewById<View>(R.id.seek_view).layoutParams = params
        }
        // The loop re-posts itself and ends only when the handler's callbacks are removed.
        videoProgress.postDelayed(this, 50L)
    }

    fun onDestory() {
        // Must be called when the view is discarded; otherwise the self-posting runnable keeps
        // running and keeps this view referenced.
        videoProgress.removeCallbacksAndMessages(null)
    }
}
