/*
 * Removes a watermark from the video named in the intent, using regions the user marks on a
 * DelStickerView overlay. initView sets up the progress bar, the VideoDelWaterController, the
 * player, and the overlay's reference size, all from the same intent path. The controller gets
 * both the overlay and this activity. Tapping next pauses the player and starts removal. On
 * success the save page opens with the new file, and errors go to the interface's default
 * handling.
 */
package com.braravel.videodispose.ui.activity.video.watermark

import android.view.View
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.mvp.controller.VideoDelWaterController
import com.braravel.videodispose.mvp.impl.ActionFileImpl
import com.braravel.videodispose.ui.activity.video.VideoBaseAct
import com.braravel.videodispose.util.PageUtils
import com.braravel.videodispose.util.UmengEvent
import com.braravel.videodispose.util.VideoUtils
import com.braravel.videodispose.view.TitleLayout
import com.braravel.videodispose.view.video.ErrorResetComponent
import com.braravel.videodispose.view.video.MVideoView
import com.braravel.videodispose.view.video.PrepareView
import com.braravel.videodispose.view.video.VideoProgressView
import com.braravel.videodispose.view.water.del.DelStickerView

/**
 * 水印去除
 */
class DelWaterMarkActivity : VideoBaseAct(), ActionFileImpl, View.OnClickListener {
    /**
     * Defers to ActionFileImpl's default; unlike the trim screen, playback is not resumed here
     * after a failure.
     */
    override fun onActionFileError() {
        super<ActionFileImpl>.onActionFileError()
    }

    override fun statusBarView(): View = findViewById(R.id.title_layout)
    override fun initView() {
        setContentLayout(R.layout.activity_del_water_mark)
        findViewById<TitleLayout>(R.id.title_layout).setActivity(this)

        UmengEvent.onEvent(this, "video_del_water")
        findViewById<TitleLayout>(R.id.title_layout).nextBtn.setOnClick(this)

        findViewById<VideoProgressView>(R.id.progressView).setPath(
            findViewById(R.id.videoView),
            PageUtils.getPath(intent),
            true
        )
        // The controller reads the marked regions from the del_view overlay it is given here.
        delWaterController = VideoDelWaterController(
            this,
            PageUtils.getPath(intent),
            findViewById(R.id.del_view),
            this
        )
        setVideoView(
            findViewById(R.id.videoView),
            PageUtils.getPath(intent), true, PrepareView(this)
            , ErrorResetComponent(this)
        )

        // The overlay is given the video's real pixel width and height, read from the file, not
        // the on-screen size.
        findViewById<DelStickerView>(R.id.del_view).setMainSize(
            VideoUtils.getWidth(PageUtils.getPath(intent)),
            VideoUtils.getHeight(PageUtils.getPath(intent))
        )

    }

    private var delWaterController: VideoDelWaterController? = null

    override fun onDestroy() {
        super.onDestroy()
        // The progress view needs its own teardown when the screen goes away.
        findViewById<VideoProgressView>(R.id.progressView).onDestory()
    }

    override fun onActionFileSuc(newPath: String, oldPath: String) {
        PageUtils.openVideoSavePage(this, newPath, 1)
    }

    override fun onClick(view: View) {
        // Clicks from any view other than the next button are ignored.
        if (view.id == findViewById<TitleLayout>(R.id.title_layout).nextBtn.id) {
            findViewById<MVideoView>(R.id.videoView).pause()
            // The safe call skips removal if the controller was never created.
            delWaterController?.startDel()
        }
    }
}
