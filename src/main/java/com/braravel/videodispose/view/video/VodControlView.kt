/*
 * Builds a bottom bar holding a play toggle, the position text, a seek bar taking the spare width,
 * and the duration text, and keeps it in step with the player. Play state changes swap the toggle
 * icon and hide the bar on error. Progress updates move the seek bar and both texts. A user drag
 * on the seek bar seeks the player.
 */
package com.braravel.videodispose.view.video

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.braravel.videodispose.R
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.util.PlayerUtils

/**
 * The bottom bar of a playing video: play or pause, the position, a seek bar and the duration.
 * showFullScreen is kept for the player's API; this app has no full-screen mode.
 */
class VodControlView(context: Context, private val showFullScreen: Boolean) : BaseControlView(context),
    SeekBar.OnSeekBarChangeListener {
    /**
     * These are created before init adds them to the bar, so they must stay declared above it.
     */
    private val play = ImageView(context)
    private val current = time()
    private val seekBar = SeekBar(context)
    private val total = time()

    init {
        play.setImageResource(R.mipmap.icon_video_bottom_paly)
        play.setOnClickListener { controlWrapper?.togglePlay() }
        seekBar.setOnSeekBarChangeListener(this)
        addView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setBackgroundColor(0x66000000)
            addView(play, LinearLayout.LayoutParams(96, 96))
            addView(current)
            // Width 0 with weight 1 gives the seek bar whatever width the icon and texts leave.
            addView(seekBar, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(total)
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    private fun time() = TextView(context).apply {
        setTextColor(Color.WHITE)
        setPadding(16, 0, 16, 0)
        text = PlayerUtils.stringForTime(0)
    }

    override fun onPlayStateChanged(playState: Int) {
        play.setImageResource(
            if (playState == VideoView.STATE_PLAYING) R.mipmap.icon_video_bottom_pause else R.mipmap.icon_video_bottom_paly
        )
        visibility = if (playState == VideoView.STATE_ERROR) View.GONE else View.VISIBLE
    }

    override fun setProgress(duration: Int, position: Int) {
        // A duration of 0 or less leaves the seek bar as it was, but both texts still update.
        if (duration > 0) {
            seekBar.max = duration
            seekBar.progress = position
        }
        current.text = PlayerUtils.stringForTime(position)
        total.text = PlayerUtils.stringForTime(duration)
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Only moves made by the user seek, so setProgress moving the bar does not seek the player
        // back.
        if (fromUser) controlWrapper?.seekTo(progress.toLong())
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
