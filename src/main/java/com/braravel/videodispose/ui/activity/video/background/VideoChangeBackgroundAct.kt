/*
 * Lets the user pick a cover background for a video: either a gallery picture or a frame of the
 * video chosen by scrolling the strip in progressView. Scroll callbacks and gallery results update
 * picPath and switch the preview between the image view and the video view. When next is tapped,
 * onClick passes either the picture path or a millisecond position to VideoChangeBackController.
 * The controller reports back through onActionFileSuc, which opens the save page with the new
 * file.
 */
package com.braravel.videodispose.ui.activity.video.background

import android.text.TextUtils
import android.view.View
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dueeeke.videoplayer.player.VideoView
import com.braravel.baselib.utils.GlideUtils
import com.braravel.baselib.utils.ToastUtils
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.mvp.controller.VideoChangeBackController
import com.braravel.videodispose.mvp.impl.ActionFileImpl
import com.braravel.videodispose.mvp.impl.ScrollerImpl
import com.braravel.videodispose.ui.activity.video.VideoBaseAct
import com.braravel.videodispose.util.PageUtils
import com.braravel.videodispose.util.PictureUtils
import com.braravel.videodispose.util.UmengEvent
import com.braravel.videodispose.util.VideoUtils
import com.braravel.videodispose.view.video.ErrorResetComponent
import com.braravel.videodispose.view.video.PrepareView
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import kotlinx.android.synthetic.main.activity_video_change_background.*

class VideoChangeBackgroundAct : VideoBaseAct(), ScrollerImpl, View.OnClickListener, OnResultCallbackListener<LocalMedia>,
        ActionFileImpl, VideoView.OnStateChangeListener {

    // Gallery picture path; when non-empty, the first itemSize pixels of the scroll strip hold
    // this picture, so every video position is offset by itemSize.
    private var picPath: String? = null

    private var videoChangeBackController: VideoChangeBackController? = null

    // Glide options for the picture preview: no animation, RGB_565 decoding, full disk caching,
    // and shared placeholder and error images.
    private val requestOptions = RequestOptions().dontAnimate()
            .format(DecodeFormat.PREFER_RGB_565)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(GlideUtils.placePic)
            .error(GlideUtils.errPic)

    override fun statusBarView(): View? {
        return title_layout
    }

    override fun statusBarDurk(): Boolean {
        return false
    }

    override fun initView() {
        UmengEvent.onEvent(this, "video_change_background")
        setContentLayout(R.layout.activity_video_change_background)

        title_layout.setActivity(this)


        // Scroll changes come back to onViewScrollChanged, which chooses between the picture
        // preview and the video.
        progressView.scrollerListener = this

        setVideoView(videoView, PageUtils.getPath(intent), true,
                PrepareView(this), ErrorResetComponent(this))

        progressView.setPath(videoView, PageUtils.getPath(intent), false)

        // Registered so that onPlayStateChanged can pause playback.
        videoView?.addOnStateChangeListener(this)

        videoChangeBackController = VideoChangeBackController(PageUtils.getPath(intent), this, this)

        phone.setOnClick(this)
        title_layout.nextBtn.setOnClick(this)
    }

    override fun onClick(view: View) {

        if (phone.id == view.id) {
            PictureUtils.openPic(this, 1, arrayListOf(), this)
        } else if (view.id == title_layout.nextBtn.id) {
            // The horizontal scroll offset in pixels decides which source becomes the background.
            val scrollPosition = progressView.getScrollView().scrollX

            // The picture wins only while the strip is still inside its slot. With picPath set and
            // scrollX of at least itemSize, the video frame is used instead. With no picture and
            // scrollX of 0, the toast is shown.
            if (!TextUtils.isEmpty(picPath) && scrollPosition < progressView.itemSize) {
                videoChangeBackController?.insertBackground(picPath)
            } else if (scrollPosition > 0 && progressView.videoWidth > 0) {
                //获取当前，所在位置，毫秒数
                videoChangeBackController?.insertBackground(getCurrentItem().toLong())
            } else {
                ToastUtils.show(this, "亲爱的用户，请选择封面背景哦！")
            }

        }

    }

    override fun onResult(result: List<LocalMedia>?) {

        if (result == null) return

        // addView runs before picPath is reassigned, so its flag tells whether a picture was
        // already chosen before this one.
        progressView.addView(PictureUtils.getPicture(result), !TextUtils.isEmpty(picPath))

        picPath = PictureUtils.getPicture(result)

        GlideUtils.show(this, picPath, image, requestOptions)

        // A newly chosen picture is previewed at once by hiding the video.
        videoView.visibility = View.GONE

        image.visibility = View.VISIBLE

    }

    override fun onActionFileSuc(newPath: String, oldPath: String) {
        PageUtils.openVideoSavePage(this, newPath, 1)
    }

    // Mirrors the choice in onClick: inside the picture slot the picture is shown, otherwise the
    // video frame at the current position is loaded into image and the video view is shown.
    override fun onViewScrollChanged(x: Int, y: Int, oldx: Int, oldy: Int) {
        if (!TextUtils.isEmpty(picPath) && x < progressView.itemSize) {
            GlideUtils.show(this, picPath, image, requestOptions)
            image.visibility = View.VISIBLE
            videoView.visibility = View.GONE
        } else {
            GlideUtils.show(this, PageUtils.getPath(intent), image,
                    VideoUtils.getRequestOptions(this, getCurrentItem().toLong()))
            videoView.visibility = View.VISIBLE
            image.visibility = View.GONE
        }
    }

    // Converts the scroll offset into a video position. The picture slot is removed first, then
    // the offset is scaled by duration over videoWidth. Example: scrollX 300, itemSize 100 with a
    // picture, duration 10000, videoWidth 1000 gives (300 - 100) * 10000 / 1000 = 2000.
    private fun getCurrentItem(): Float {
        val scrollWidth = progressView.getScrollView().scrollX - ((if (TextUtils.isEmpty(picPath)) 0 else progressView.itemSize))
        var currentItem = ((scrollWidth * progressView.duration).toFloat() / progressView.videoWidth)

        // Caps the result at videoView.duration times 1000.
        if (currentItem > videoView.duration * 1000) currentItem = videoView.duration * 1000f

        return currentItem
    }

    override fun onDestroy() {
        super.onDestroy()
        progressView.onDestory()
    }

    override fun onVideoResume(): Boolean { return false }

    override fun onActionFileError() {
        super.onActionFileError()
    }

    override fun onPlayerStateChanged(playerState: Int) {}

    // Pauses whenever the play state equals 3.
    override fun onPlayStateChanged(playState: Int) {
        if (playState == 3) {
            videoView.pause()
        }
    }

    override fun onCancel() { }
}
