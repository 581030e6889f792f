package com.braravel.videodispose.view.video

import android.content.Context
import android.view.View
import com.dueeeke.videoplayer.player.VideoView

/** Shown when the video cannot play: the message, and a tap tries again. */
class ErrorView(context: Context) : BaseControlView(context) {
    init {
        label("视频播放异常，点击重试") { controlWrapper?.replay(false) }
        visibility = View.GONE
    }

    override fun onPlayStateChanged(playState: Int) {
        visibility = if (playState == VideoView.STATE_ERROR) View.VISIBLE else View.GONE
    }
}
