/*
 * Plays the video whose path comes from the intent, using the shared VideoBaseAct player setup
 * with complete, error, prepare, control and gesture views. It has no title bar and offers no
 * action on the file.
 */
package com.braravel.videodispose.ui.activity.video

import com.braravel.videodispose.R
import com.braravel.videodispose.util.PageUtils
import com.braravel.videodispose.view.video.CompleteView
import com.braravel.videodispose.view.video.ErrorView
import com.braravel.videodispose.view.video.GestureView
import com.braravel.videodispose.view.video.MVideoView
import com.braravel.videodispose.view.video.PrepareView
import com.braravel.videodispose.view.video.VodControlView

class VideoPlayAct : VideoBaseAct() {
    override fun statusBarDurk(): Boolean = false

    /**
     * No view is handed over for status bar handling, unlike the action pages, which return their
     * title layout.
     */
    override fun statusBarView()=null

    override fun initView() {
        setContentLayout(R.layout.activity_video_play)
        val findViewById = findViewById<MVideoView>(R.id.videoView)
        val path: String? = PageUtils.getPath(intent)
        setVideoView(findViewById,path,true, CompleteView(this),ErrorView(this), PrepareView(this), VodControlView(this,false), GestureView(this))
    }
}
