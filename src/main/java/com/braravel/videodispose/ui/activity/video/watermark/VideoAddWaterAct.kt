/*
 * Lets the user place text and image watermarks over the video named in the intent, then hands the
 * overlay to VideoAddWaterController to render them. For text, a WaterTextView editor is shown in
 * the fragment container with the keyboard up. When the editor returns a bitmap through addWater,
 * that bitmap joins the AddWaterView overlay and the editor is removed. Images come from the
 * picture picker through onResult and are decoded straight into the overlay. resetWaterSize fits
 * the overlay to the video's aspect ratio inside the workspace, and next pauses playback before
 * handing the overlay over.
 */
package com.braravel.videodispose.ui.activity.video.watermark

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.gyf.barlibrary.ImmersionBar
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.mvp.controller.VideoAddWaterController
import com.braravel.videodispose.mvp.impl.ActionFileImpl
import com.braravel.videodispose.ui.activity.video.VideoBaseAct
import com.braravel.videodispose.util.PageUtils
import com.braravel.videodispose.util.PictureUtils
import com.braravel.videodispose.util.SoftKeyBoardListener
import com.braravel.videodispose.util.UmengEvent
import com.braravel.videodispose.util.VideoUtils
import com.braravel.videodispose.view.TitleLayout
import com.braravel.videodispose.view.video.ErrorResetComponent
import com.braravel.videodispose.view.video.MVideoView
import com.braravel.videodispose.view.video.PrepareView
import com.braravel.videodispose.view.video.VideoProgressView
import com.braravel.videodispose.view.water.add.AddWaterImpl
import com.braravel.videodispose.view.water.add.AddWaterView
import com.braravel.videodispose.view.water.add.WaterTextView
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener

/**
 *  视频添加水印
 */
class VideoAddWaterAct : VideoBaseAct(), OnResultCallbackListener<LocalMedia>, ActionFileImpl,
    AddWaterImpl, View.OnClickListener {
    /**
     * Defers to ActionFileImpl's default; playback stays paused after a failure.
     */
    override fun onActionFileError() {
        super<ActionFileImpl>.onActionFileError()
    }

    override fun statusBarView(): View = findViewById(R.id.title_layout)

    /**
     * A cancelled pick leaves the overlay unchanged.
     */
    override fun onCancel() {
    }

    override fun initView() {
        setContentLayout(R.layout.activity_video_add_water)
        videoAddWaterController =
            VideoAddWaterController(PageUtils.getPath(intent), this, this)
        setVideoView(
            findViewById(R.id.videoView),
            PageUtils.getPath(intent), true, PrepareView(this), ErrorResetComponent(this)
        ).setGestureEnabled(false)
        findViewById<VideoProgressView>(R.id.progressView).setPath(
            findViewById(R.id.videoView),
            PageUtils.getPath(intent), true
        )
        UmengEvent.onEvent(this, "video_add_water")
        findViewById<TitleLayout>(R.id.title_layout).setActivity(this)
        findViewById<AddWaterView>(R.id.add_water).listener = this
        findViewById<TitleLayout>(R.id.title_layout).nextBtn.setOnClick(this)
        findViewById<LinearLayout>(R.id.addText).setOnClick(this)
        findViewById<LinearLayout>(R.id.addImage).setOnClick(this)
        // The sizing runs last, after the layout is set and the overlay is found; the resize
        // itself is deferred until the workspace is laid out.
        resetWaterSize()
    }

    /**
     * Ignores the dark argument and always uses transparent bars with light status-bar text;
     * titleBar(view) makes room for the status bar above the title layout.
     */
    override fun setStatusBarMode(view: View?, dark: Boolean) {
        ImmersionBar.with(this).supportActionBar(false)
            .navigationBarEnable(false).transparentBar()
            .statusBarDarkFont(false).titleBar(view).init()
    }

    private var videoAddWaterController: VideoAddWaterController? = null

    override fun onClick(view: View) {
        when (view.id) {
            findViewById<LinearLayout>(R.id.addText).id -> {
                resetWater(WaterTextView(this))
            }
            findViewById<LinearLayout>(R.id.addImage).id -> {
                // This activity is the picker's callback, so the chosen image arrives in onResult.
                PictureUtils.openPic(this, 1, ArrayList(), this)
            }
            findViewById<TitleLayout>(R.id.title_layout).nextBtn.id -> {
                findViewById<MVideoView>(R.id.videoView).pause()
                // The controller receives the whole overlay with every text and image placed so
                // far.
                videoAddWaterController?.addWater(findViewById(R.id.add_water))
            }
        }
    }

    /**
     * 重置画面宽高
     */
    private fun resetWaterSize() {
        val width = VideoUtils.getWidth(PageUtils.getPath(intent))
        val height = VideoUtils.getHeight(PageUtils.getPath(intent))
        // Posting waits for the workspace to be measured; before layout its width and height read
        // as zero.
        findViewById<RelativeLayout>(R.id.work_space).post {
            val waterParams =
                findViewById<AddWaterView>(R.id.add_water).layoutParams as RelativeLayout.LayoutParams
            // Fits the video's aspect ratio into the workspace. For a 1920x1080 video in a
            // 1080x1500 workspace, waterHeight = 1080*1080/1920 = 607, which fits, so the overlay
            // becomes 1080x607. In a 1080x500 workspace, 607 is too tall, so width = 1920*500/1080
            // = 888 (integer division) and height = 500.
            val waterHeight = height * (findViewById<RelativeLayout>(R.id.work_space).width) / width
            if (waterHeight <= findViewById<RelativeLayout>(R.id.work_space).height) {
                waterParams.width = findViewById<RelativeLayout>(R.id.work_space).width
                waterParams.height = waterHeight
            } else {
                waterParams.width =
                    width * (findViewById<RelativeLayout>(R.id.work_space).height) / height
                waterParams.height = findViewById<RelativeLayout>(R.id.work_space).height
            }
            findViewById<AddWaterView>(R.id.add_water).layoutParams = waterParams
        }
    }

    /**
     * Opens a text editor. The container is shown, and this activity becomes the editor's
     * listener. Any previous editor is cleared so only one sits in the container. Keyboard show
     * and hide events are routed to the editor.
     */
    override fun resetWater(view: WaterTextView) {
        findViewById<FrameLayout>(R.id.fragment).visibility = View.VISIBLE
        view.listener = this
        findViewById<FrameLayout>(R.id.fragment).removeAllViews()
        findViewById<FrameLayout>(R.id.fragment).addView(view)
        SoftKeyBoardListener.setListener(
            this,
            view
        )
        view.showSoftInput()
    }

    /**
     * The rendered text bitmap is added together with its editor view, then the editor leaves the
     * container; the container stays visible until addWaterCancel hides it.
     */
    override fun addWater(bitmap: Bitmap, view: WaterTextView) {
        findViewById<AddWaterView>(R.id.add_water).addBitmap(bitmap, view)
        findViewById<FrameLayout>(R.id.fragment).removeAllViews()
    }

    override fun addWaterCancel() {
        findViewById<FrameLayout>(R.id.fragment).visibility = View.GONE
    }

    /**
     * A null result is ignored. Otherwise the picked file is decoded to a bitmap and added with no
     * editor view attached.
     */
    override fun onResult(result: MutableList<LocalMedia>?) {
        if (result == null) return
        findViewById<AddWaterView>(R.id.add_water).addBitmap(
            BitmapFactory.decodeFile(
                PictureUtils.getPicture(result)
            ),
            null
        )

    }


    override fun onActionFileSuc(newPath: String, oldPath: String) {
       // Opens the save page with the newly written file.
       PageUtils.openVideoSavePage(this, newPath, 1)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The progress view needs its own teardown when the screen goes away.
        findViewById<VideoProgressView>(R.id.progressView).onDestory()
    }
}
