/*
 * A label showing the play position over the duration. It is visible only while the controls show
 * and the video plays, and any state change while not playing hides it.
 */
package com.braravel.videodispose.view.video

import android.content.Context
import android.view.View
import com.dueeeke.videoplayer.util.PlayerUtils

/** While the controls show during play, the position over the duration. */
class GestureView(context: Context) : BaseControlView(context) {
    private val position = label("")

    init {
        visibility = View.GONE
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: android.view.animation.Animation?) {
        visibility = if (isVisible && controlWrapper?.isPlaying == true) View.VISIBLE else View.GONE
    }

    override fun onPlayStateChanged(playState: Int) {
        if (controlWrapper?.isPlaying != true) visibility = View.GONE
    }

    override fun setProgress(duration: Int, position: Int) {
        // The text is updated even while hidden, so it is current when the label appears.
        this.position.text = PlayerUtils.stringForTime(position) + " / " + PlayerUtils.stringForTime(duration)
    }
}
