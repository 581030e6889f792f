/*
 * Wraps a SimpleExoPlayer, built in init with its built-in controller hidden, and forwards
 * playback events to optional callbacks. setVideoPath prepares a progressive source from a URI
 * string and shows the load view, which is hidden again once the player reports ready or ended.
 * Each rendered frame posts a position update and, when payLimit is positive and has been passed,
 * calls the pay-end callback. updatePayLimit jumps back to the last seekWithLoad position if
 * playback is already past the new limit. release pauses the player and releases it, so it should
 * be the last call.
 */
package com.braravel.videodispose.view.video

import android.content.Context
import android.media.MediaFormat
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoFrameMetadataListener
import g.m.a.StringDecoder
import g.m.a.g.PlayerCallbacks

class PlAppVideoView(context: Context, attrs: AttributeSet) : PlayerView(context, attrs),
    AnalyticsListener, VideoFrameMetadataListener {

    //总时长回调
    var durationView: PlayerCallbacks.DurationView? = null
    //实时播放进度
    var positionView: PlayerCallbacks.PositionView? = null
    //videoSize
    var videoSizeView: PlayerCallbacks.VideoSizeView? = null
    //播放到付费部分
    var payEndView: PlayerCallbacks.PayEndView? = null
    //最近一次跳转的位置，超出付费限制时回到此处
    private var seekPosition = 0L
    //付费限制位置，大于 0 时生效
    private var payLimit = 0L
    //根据视频尺寸调整容器大小
    private var resizeOnVideoSize = false

    /**
     * Created once in init; every method reaches the player through this field.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * Loading indicator, shown by seekWithLoad and setVideoPath and hidden on the ready or ended
     * state.
     */
    var load: View? = null

    init {
        val defaultTrackSelector = DefaultTrackSelector(context)
        player = SimpleExoPlayer.Builder(context)
            .setTrackSelector(defaultTrackSelector)
            .build()
        setPlayer(player)
        // Playback stays paused until setPlayWhenReady, or onResume with playWhenReadyStatus true.
        player?.playWhenReady = false
        // These registrations drive onVideoFrameAboutToBeRendered and the AnalyticsListener
        // overrides below.
        player?.setVideoFrameMetadataListener(this)
        player?.addAnalyticsListener(this)
        useController = false
    }

    fun seekWithLoad(seekPosition: Long) {
        load?.visibility = View.VISIBLE
        // Stored so that updatePayLimit can return here; a plain seekTo does not update it.
        this.seekPosition = seekPosition
        seekTo(seekPosition)
    }

    fun seekTo(newPosition: Long) {
        player?.seekTo(newPosition)
    }

    fun isPlaying(): Boolean {
        return player?.isPlaying!!
    }
    fun addAnalyticsListener(listener: AnalyticsListener) {
        player?.addAnalyticsListener(listener)
    }

    fun release() {
        onPause()
        player?.removeAnalyticsListener(this)
        player?.release()
        overlayFrameLayout?.removeAllViews()
    }

    fun updatePayLimit(newLimit: Long) {
        payLimit = newLimit
        // With seekPosition 5000 and contentPosition 45000, a new limit of 30000 jumps back to
        // 5000; a limit of 0 is below any positive position, so it also causes the jump.
        val current = player!!.contentPosition
        if (payLimit < current) {
            player?.seekTo(seekPosition)
        }
    }

    override fun onPause() {
        super.onPause()
        // Only the player flag changes here; playWhenReadyStatus is kept so that onResume restores
        // the last requested state.
        player?.playWhenReady = false
    }
    override fun onPlayerStateChanged(
        eventTime: AnalyticsListener.EventTime,
        playWhenReady: Boolean,
        playbackState: Int
    ) {
        if (Player.STATE_READY == playbackState) {
            // Reported on each change into the ready state, which can happen again after seeks.
            durationView?.setDuration(player!!.duration)
            load?.visibility = View.GONE
        } else if (playbackState == Player.STATE_ENDED) {
            load?.visibility = View.GONE
            // Reaching the natural end is reported through the same callback as crossing the pay
            // limit.
            payEndView?.onPayEnd()
        }
    }

    override fun onResume() {
        super.onResume()
        player?.playWhenReady = playWhenReadyStatus
    }

    override fun onVideoFrameAboutToBeRendered(
        presentationTimeUs: Long,
        releaseTimeNs: Long,
        format: Format,
        mediaFormat: MediaFormat?
    ) {
        // The frame callback comes from the player's playback thread, so post moves the position
        // reads and the callbacks onto the view's UI thread.
        post {
            if (player != null) {
                positionView?.updatePosition(player!!.currentPosition)
                //如果现在的播放进度大于付费限制直接标记为结束
                if (payLimit > 0 && player!!.currentPosition > payLimit) {
                    payEndView?.onPayEnd()
                }
            }
        }
    }

    override fun onVideoSizeChanged(
        eventTime: AnalyticsListener.EventTime,
        width: Int,
        height: Int,
        unappliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float
    ) {
        // This only shrinks the view: a 640x360 video in a 1080x1920 view sets the params to
        // 640x360, while a video larger in either dimension leaves the size unchanged.
        if (resizeOnVideoSize&&width < getWidth()&& height < getHeight()) {
            //如果宽高均未超出播放容器，则将容器调整为视频大小
                val layoutParams =
                    getLayoutParams()
                layoutParams.width = width
                layoutParams.height = height
                setLayoutParams(layoutParams)
        }
        // The size is reported whether or not the view was resized.
        videoSizeView?.onVideoSize(width, height)
    }

    /**
     * Remembers the last requested play state so that onResume can restore it after onPause.
     */
    var playWhenReadyStatus = false

    fun setPlayWhenReady(playWhenReady: Boolean) {
        playWhenReadyStatus = playWhenReady
        player?.playWhenReady = playWhenReady
    }

    fun setVideoPath(uri: String?) {
        load?.visibility = View.VISIBLE
        val dataSourceFactory = DefaultDataSourceFactory(
            context,
            Util.getUserAgent(context, StringDecoder.decode(""))
        )
        val videoSource: ProgressiveMediaSource =
            ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(uri))
            // Preparing does not start playback on its own; playback follows whatever
            // playWhenReady was last set to.
            player?.prepare(videoSource)
    }
}
