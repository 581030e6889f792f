package com.braravel.videodispose.view.video

import android.content.Context
import android.view.View
import com.dueeeke.videoplayer.player.VideoView

/** Shown when the video has played to its end: a button that plays it again. */
class CompleteView(context: Context) : BaseControlView(context) {
    init {
        label("重新播放") { controlWrapper?.replay(true) }
        visibility = View.GONE
    }

    override fun onPlayStateChanged(playState: Int) {
        visibility = if (playState == VideoView.STATE_PLAYBACK_COMPLETED) View.VISIBLE else View.GONE
    }
}
