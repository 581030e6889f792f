package com.braravel.videodispose.view.video

import android.content.Context
import android.view.View
import com.dueeeke.videoplayer.player.VideoView

/** Shown on the editing screens when the video cannot play: a button that reloads it. */
class ErrorResetComponent(context: Context) : BaseControlView(context) {
    init {
        label("重新加载") { controlWrapper?.replay(true) }
        visibility = View.GONE
    }

    override fun onPlayStateChanged(playState: Int) {
        visibility = if (playState == VideoView.STATE_ERROR) View.VISIBLE else View.GONE
    }
}
