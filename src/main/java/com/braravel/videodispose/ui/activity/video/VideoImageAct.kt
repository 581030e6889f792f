/*
 * Previews the video from the intent and asks VideoCommonController to flip it, with the direction
 * chosen in a radio group. initView builds the controller and the player, then checks the group's
 * first button, so a choice is always set on entry. A tap on the title bar's next button pauses
 * playback and passes whether that first button is checked. The result comes back through
 * onActionFileSuc, which opens the save page.
 */
package com.braravel.videodispose.ui.activity.video

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.mvp.controller.VideoCommonController
import com.braravel.videodispose.mvp.impl.ActionFileImpl
import com.braravel.videodispose.util.PageUtils
import com.braravel.videodispose.view.TitleLayout
import com.braravel.videodispose.view.video.CompleteView
import com.braravel.videodispose.view.video.ErrorView
import com.braravel.videodispose.view.video.GestureView
import com.braravel.videodispose.view.video.MVideoView
import com.braravel.videodispose.view.video.PrepareView
import com.braravel.videodispose.view.video.VodControlView

class VideoImageAct : VideoBaseAct(), ActionFileImpl , View.OnClickListener {
    override fun statusBarDurk(): Boolean = false
    override fun statusBarView()= findViewById<TitleLayout>(R.id.title_layout)
    private var videoCommonController : VideoCommonController? = null
    override fun initView() {
        setContentLayout(R.layout.activity_video_image)
        findViewById<TitleLayout>(R.id.title_layout).setActivity(this)
        findViewById<TitleLayout>(R.id.title_layout).setTitle("视频镜像")
        videoCommonController = VideoCommonController(PageUtils.getPath(intent),this,this)
        val videoViewLayout = findViewById<MVideoView>(R.id.videoView)
        setVideoView(videoViewLayout, PageUtils.getPath(intent),true, CompleteView(this),ErrorView(this), PrepareView(this), VodControlView(this,false), GestureView(this))
        findViewById<TitleLayout>(R.id.title_layout).let {
            it.nextBtn.setOnClick(this)
        }
        // The layout must place a RadioButton as the group's first child, or this cast throws
        // ClassCastException; the same cast is repeated in onClick.
        val childAt = findViewById<RadioGroup>(R.id.group).getChildAt(0) as RadioButton
        childAt.isChecked = true
    }

    override fun onClick(v: View) {
        when(v.id){
            findViewById<TitleLayout>(R.id.title_layout).nextBtn.id ->{
                findViewById<MVideoView>(R.id.videoView).pause()
                videoCommonController?.let {
                    val childAt = findViewById<RadioGroup>(R.id.group).getChildAt(0) as RadioButton
                    // The flag is true only while the first button is checked; any other selection
                    // in the group passes false.
                    it.flip(childAt.isChecked)
                }
            }
        }
    }

    /**
     * Only newPath is handed to the save page, together with the value 1, as in
     * VideoCommonActionAct.
     */
    override fun onActionFileSuc(newPath: String, oldPath: String) {
        PageUtils.openVideoSavePage(this, newPath, 1)
    }
}
