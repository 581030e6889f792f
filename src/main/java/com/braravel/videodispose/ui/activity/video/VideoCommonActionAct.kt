/*
 * Shows a preview of the video whose path arrives in the intent and runs one of three controller
 * actions on it, chosen by the type also read from the intent. initView sets up the player and
 * both controllers, and it sets the title and hint to match the type. A tap on the title bar's
 * next button pauses playback and dispatches on the same type. The controller reports back through
 * onActionFileSuc, which opens the save page for the new file. If the type matches none of the
 * three cases, the page keeps its layout defaults and the button does nothing.
 */
package com.braravel.videodispose.ui.activity.video

import android.view.View
import android.widget.TextView

import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.config.Config
import com.braravel.videodispose.mvp.controller.VideoChangeMd5Controller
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

class VideoCommonActionAct : VideoBaseAct(), ActionFileImpl , View.OnClickListener {
    override fun statusBarDurk(): Boolean = false
    override fun statusBarView()= findViewById<TitleLayout>(R.id.title_layout)

    /**
     * Both controllers are built in initView from the intent path and this activity, whatever the
     * type; onClick uses only the one that handles the current type, through safe calls.
     */
    private var videoChangeMd5Controller : VideoChangeMd5Controller? = null
    private var videoCommonController : VideoCommonController? = null
    override fun initView() {
        setContentLayout(R.layout.activity_video_common_action)
        findViewById<TitleLayout>(R.id.title_layout).setActivity(this)
        val videoViewLayout = findViewById<MVideoView>(R.id.videoView)
        val path: String? = PageUtils.getPath(intent)
        setVideoView(videoViewLayout,path,true, CompleteView(this),ErrorView(this), PrepareView(this), VodControlView(this,false), GestureView(this))
        // This activity is registered as the listener only for the next button, so onClick needs
        // to match only that button's id.
        findViewById<TitleLayout>(R.id.title_layout).let {
            it.nextBtn.setOnClick(this)
        }
        videoChangeMd5Controller = VideoChangeMd5Controller(PageUtils.getPath(intent),this,this)
        videoCommonController = VideoCommonController(PageUtils.getPath(intent),this,this)
        // action type passed in the intent: 104 MD5 change, 105 remove sound, 106 reverse
        when(PageUtils.getType(intent)){
            Config.REQUEST_VIDEO_CHANGE_MD5->{
                findViewById<TitleLayout>(R.id.title_layout).setTitle("MD5修改")
                findViewById<TextView>(R.id.hint).text = "改变视频信息源，减小被平台判定为重复视频的概率\n点击右上角下一步开始转码"
            }
            Config.REQUEST_VIDEO_REMOVE_VIOCE->{
                findViewById<TitleLayout>(R.id.title_layout).setTitle("视频去声音")
                findViewById<TextView>(R.id.hint).text = "去除视频背景音乐，得到新的无声视频\n点击右上角下一步开始去除"
            }
            Config.REQUEST_VIDEO_UPSIDEDOWN->{
                findViewById<TitleLayout>(R.id.title_layout).setTitle("视频倒放")
                findViewById<TextView>(R.id.hint).text = "将视频从片尾开始，片头结束倒序播放\n点击右上角下一步开始倒放"
            }
        }
    }

    override fun onClick(v: View) {
        when(v.id){
            // The button's id is looked up at click time and compared with the clicked view's id.
            findViewById<TitleLayout>(R.id.title_layout).nextBtn.id ->{
                // Playback is paused on every tap of the button, even when the type matches no
                // case and no action runs.
                findViewById<MVideoView>(R.id.videoView).pause()
                when(PageUtils.getType(intent)){
                    Config.REQUEST_VIDEO_CHANGE_MD5->{
                        videoChangeMd5Controller?.changeMd5()
                    }
                    Config.REQUEST_VIDEO_REMOVE_VIOCE->{
                        videoCommonController?.removeVoice()
                    }
                    Config.REQUEST_VIDEO_UPSIDEDOWN->{
                        videoCommonController?.upsideDown()
                    }
                }
            }
        }
    }

    /**
     * Only newPath is handed to the save page, together with the value 1, just as VideoImageAct
     * does.
     */
    override fun onActionFileSuc(newPath: String, oldPath: String) {
        PageUtils.openVideoSavePage(this, newPath, 1)
    }
}
