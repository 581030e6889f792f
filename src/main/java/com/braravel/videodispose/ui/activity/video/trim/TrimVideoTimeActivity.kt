/*
 * Trims the video named in the intent to a start and end time that the user drags on a trim bar.
 * initView builds the controller, the player and the trim bar from the same intent path, and ties
 * the trim bar to the player. Tapping the next button checks that a range was dragged, parks the
 * player at the start, then asks the controller to trim. The result comes back through
 * onActionFileSuc, which opens the save page, or onActionFileError, which resumes playback.
 */
package com.braravel.videodispose.ui.activity.video.trim

import android.view.View
import com.braravel.baselib.utils.ToastUtils
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.mvp.controller.VideoCommonController
import com.braravel.videodispose.mvp.impl.ActionFileImpl
import com.braravel.videodispose.ui.activity.video.VideoBaseAct
import com.braravel.videodispose.util.PageUtils
import com.braravel.videodispose.util.UmengEvent
import com.braravel.videodispose.view.TitleLayout
import com.braravel.videodispose.view.video.ErrorView
import com.braravel.videodispose.view.video.GestureView
import com.braravel.videodispose.view.video.MVideoView
import com.braravel.videodispose.view.video.PrepareView
import com.braravel.videodispose.view.video.VideoTrimTimeView

/**
 * 裁剪视频片段
 */
class TrimVideoTimeActivity : VideoBaseAct(), ActionFileImpl, View.OnClickListener {
    override fun statusBarView(): View = findViewById(R.id.title_layout)

    override fun initView() {
        setContentLayout(R.layout.activity_video_trim)
        findViewById<TitleLayout>(R.id.title_layout).setActivity(this)
        //创建控制器
        videoCommonController = VideoCommonController(
            PageUtils.getPath(intent),
            this,
            this
        )

        //设置播放器
        setVideoView(
            findViewById(R.id.videoView),
            PageUtils.getPath(intent), true, PrepareView(this), ErrorView(this), GestureView(this)
        )

        //绑定播放器
        findViewById<VideoTrimTimeView>(R.id.trim_progress_view).setVideo(
            findViewById(R.id.videoView),
            PageUtils.getPath(intent)
        )
        // Only the next button is wired to this listener, so onClick never checks which view was
        // tapped.
        findViewById<TitleLayout>(R.id.title_layout).nextBtn.setOnClick(this)
        UmengEvent.onEvent(this, "video_time")
    }

    /**
     * Set in initView; the safe call in onClick makes a tap before then do nothing.
     */
    private var videoCommonController: VideoCommonController? = null

    override fun onClick(view: View) {
        // Until the trim bar reports a dragged range, a toast asks the user to drag it and nothing
        // is trimmed.
        if (!findViewById<VideoTrimTimeView>(R.id.trim_progress_view).trimStatus()) {
            ToastUtils.show(this, "亲爱的用户，请拖动裁剪哦！");
            return
        }
        // Playback stops and the preview shows the first frame of the kept clip before the trim is
        // requested.
        findViewById<MVideoView>(R.id.videoView).pause()
        findViewById<MVideoView>(R.id.videoView).seekTo(
            findViewById<VideoTrimTimeView>(R.id.trim_progress_view).getStartTime()
        )
        videoCommonController?.trimTime(
            findViewById<VideoTrimTimeView>(R.id.trim_progress_view).getStartTime(),
            findViewById<VideoTrimTimeView>(R.id.trim_progress_view).getEndTime()
        )
    }

    override fun onActionFileSuc(newPath: String, oldPath: String) {
        PageUtils.openVideoSavePage(this, newPath, 1)
    }

    override fun onActionFileError() {
        // Playback was paused in onClick, so a failed trim lets the video play again.
        findViewById<MVideoView>(R.id.videoView)?.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The trim bar needs its own teardown once the activity is destroyed.
        findViewById<VideoTrimTimeView>(R.id.trim_progress_view).onDestory()
    }
}
