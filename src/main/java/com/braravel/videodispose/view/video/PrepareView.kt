/*
 * Two centred labels share one spot, and onPlayStateChanged shows at most one of them: the start
 * label, which calls start on the wrapper, and the loading label. Preparing shows loading. Idle
 * shows start only when showStart is set. Any other state hides the whole view.
 */
package com.braravel.videodispose.view.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dueeeke.videoplayer.player.VideoView

/**
 * Shown until the video plays: a start button, or, with showStart false, only "加载中" while
 * preparing.
 */
class PrepareView(context: Context, attrs: AttributeSet? = null, private val showStart: Boolean = false) :
    BaseControlView(context, attrs) {
    private val start = label("播放") { controlWrapper?.start() }
    private val loading = label("加载中")

    /**
     * With only a context there are no attributes and no start label.
     */
    constructor(context: Context) : this(context, null, false)

    init {
        start.visibility = if (showStart) View.VISIBLE else View.GONE
        loading.visibility = View.GONE
    }

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            VideoView.STATE_PREPARING -> {
                visibility = View.VISIBLE
                start.visibility = View.GONE
                loading.visibility = View.VISIBLE
            }
            VideoView.STATE_IDLE -> {
                visibility = View.VISIBLE
                start.visibility = if (showStart) View.VISIBLE else View.GONE
                loading.visibility = View.GONE
            }
            else -> visibility = View.GONE
        }
    }
}
