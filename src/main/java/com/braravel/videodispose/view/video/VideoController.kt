/*
 * Player controller built on GestureVideoController that inflates the standard controller layout
 * and registers any extra control components passed to its constructor. It shows the loading view
 * only while the player is preparing or buffering. Back presses leave full screen first. A local
 * flag can switch off the base class's tap and scroll gesture handling.
 */
package com.braravel.videodispose.view.video

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.dueeeke.videoplayer.controller.GestureVideoController
import com.dueeeke.videoplayer.controller.IControlComponent
import com.dueeeke.videoplayer.player.VideoView
import com.braravel.videodispose.R
import kotlinx.android.synthetic.main.video_layout_standard_controller.view.*

/**
 * 视频控制器，注意需要扩展 [com.dueeeke.videoplayer.controller.GestureVideoController] 类
 *
 *
 * 如果你在控制器扩展布局中添加了返回，全屏切换的按钮或其他按钮，请注意在对应的事件中调用
 * [stopFullScreen] 修改全屏状态
 */
class VideoController : GestureVideoController {
    private var mIsGestureEnabled = true // 是否开启手势控制

    override fun getLayoutId(): Int {
        return R.layout.video_layout_standard_controller
    }

    constructor(context: Context, attrs: AttributeSet? = null, vararg component: IControlComponent) : super(
        context,
        attrs
    ) {
        // 添加自定义的控制组件
        addControlComponent(*component)
        // The controller starts unlocked, so its controls and gestures respond right after
        // construction.
        setLocked(false)
    }

    override fun onPlayerStateChanged(playerState: Int) {
        super.onPlayerStateChanged(playerState)
        when (playerState) {
            VideoView.PLAYER_NORMAL -> {
                // When the player leaves full screen or a small window and returns to normal mode,
                // the controller is reset to fill its parent again.
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            }
        }
    }

    override fun onPlayStateChanged(playState: Int) {
        super.onPlayStateChanged(playState)
        when (playState) {
            VideoView.STATE_PREPARING, VideoView.STATE_BUFFERING ->                 //准备中或缓冲中
                loading.visibility = View.VISIBLE
            else ->
                loading.visibility = View.GONE
        }
    }


    override fun onBackPressed(): Boolean {
        // In full screen, the result of stopFullScreen becomes the back result. Otherwise the base
        // class decides.
        return if (mControlWrapper.isFullScreen) {
            stopFullScreen()
        } else super.onBackPressed()
    }

    override fun onDown(e: MotionEvent): Boolean {
        // With gestures off, returning false without calling super skips the base gesture handling
        // for this touch.
        return if (!mIsGestureEnabled) false else super.onDown(e)
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return if (!mIsGestureEnabled) false else super.onScroll(e1, e2, distanceX, distanceY)
    }

    override fun setGestureEnabled(gestureEnabled: Boolean) {
        // Only this flag changes and super is not called, so the override of onDown and onScroll
        // is what enforces it.
        mIsGestureEnabled = gestureEnabled
    }
}
