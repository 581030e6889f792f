/*
 * Plays the video at the intent path, keeps a 0 to 1000 seek bar and the time labels in step with
 * playback, and saves the file on request. Saving needs a logged-in user and passes through
 * VipController: its isVip callback saves through SaveFileVideoController, its isNotVip callback
 * opens VipDialog, and a reward callback adds VIP uses. While the video plays, this Runnable polls
 * progress every 50 ms on the main-thread handler. Polling is cancelled on pause, on seek-bar
 * touch and on destroy. The file named by the intent's new path is deleted when the activity is
 * destroyed.
 */
package com.braravel.videodispose.ui.activity.video

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import com.braravel.videodispose.config.Config
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.util.PlayerUtils
import com.braravel.baselib.utils.ToastUtils
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.db.UserUtils
import com.braravel.videodispose.dialog.SaveSucDialog
import com.braravel.videodispose.dialog.VipDialog
import com.braravel.videodispose.dialog.hint.HintListener
import com.braravel.videodispose.mvp.controller.SaveFileVideoController
import com.braravel.videodispose.mvp.controller.VipController
import com.braravel.videodispose.mvp.impl.RewardImpl
import com.braravel.videodispose.mvp.impl.SaveFileImpl
import com.braravel.videodispose.mvp.impl.VipImpl
import com.braravel.videodispose.mvp.model.TypeEventMode
import com.braravel.videodispose.util.PageUtils
import com.braravel.videodispose.view.video.CompleteView
import com.braravel.videodispose.view.video.ErrorView
import com.braravel.videodispose.view.video.GestureView
import com.braravel.videodispose.view.video.PrepareView
import kotlinx.android.synthetic.main.activity_play_save_video.*
import org.greenrobot.eventbus.EventBus
import java.io.File

class PlayAndSaveVideoActivity : VideoBaseAct(), SeekBar.OnSeekBarChangeListener,
    VideoView.OnStateChangeListener, Runnable, View.OnClickListener, VipImpl, RewardImpl,
    HintListener, SaveFileImpl {

    private var vipDialog: VipDialog? = null
    private var vipController: VipController? = null
    private var saveVideController: SaveFileVideoController? = null
    /**
     * Holds the duration last read by run, which onProgressChanged uses to scale seeks; it stays 0
     * until the first poll.
     */
    private var duration = 0L
    private var vipStatus: Boolean = false
    /**
     * True only while the user drags the seek bar, so progress set by run does not trigger seeks.
     */
    private var downTouch: Boolean = false
    private val videoProgressHandler: Handler = Handler(Looper.getMainLooper())
    var dialog: SaveSucDialog? = null

    override fun statusBarView(): View? = title_layout

    override fun statusBarDurk(): Boolean = false

    override fun initView() {
        setContentLayout(R.layout.activity_play_save_video)
        title_layout.setActivity(this)
        // Type 2 gets one title and any other type gets the other; the type also picks the save
        // dialog's button label.
        title_layout.setTitle(if (PageUtils.getType(intent) == 2) "提取结果" else "预览结果")
        saveVideController = SaveFileVideoController(this, this)
        vipController = VipController(this, this)
        vipDialog = VipDialog(this, this)
        dialog = SaveSucDialog(this, this)
        videoView.setOnStateChangeListener(this)
        setVideoView(videoView, PageUtils.getPath(intent),true, CompleteView(this), ErrorView(this), PrepareView(this, null, true), GestureView(this))
        this.progress.setOnSeekBarChangeListener(this)
        this.saveBtn.setOnClick(this)
    }

    override fun onClick(view: View) {
        // Ignores clicks on other views and does nothing when the user is not logged in.
        if (view.id != saveBtn.id || !UserUtils.getUserUtils(this).isLogin(this)) return
        videoView.pause()
        // When vipStatus is false, the answer arrives later through isVip or isNotVip.
        if (!vipStatus) {
            vipController?.checkVipStatus()
        } else {
            isVip()
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Maps 0..1000 onto the duration: with a duration of 60000, progress 250 seeks to 15000. A
        // null seekBar throws.
        if (downTouch) this.videoView.seekTo((duration * (1f * (seekBar?.progress
            ?: throw NullPointerException()) / 1000f)).toLong())
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        downTouch = true
        // Stops polling so run cannot move the thumb during the drag.
        videoProgressHandler.removeCallbacksAndMessages(null)
        videoView.pause()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        downTouch = false
        videoProgressHandler.removeCallbacksAndMessages(null)
        // Polling is not restarted here; it restarts when the player reports STATE_PLAYING.
        videoView.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        videoProgressHandler.removeCallbacksAndMessages(null)
        // Deletes the file named by the intent's new path, if it exists.
        File(PageUtils.getNewPath(intent)).run {
            if (exists()) delete()
        }
    }

    override fun isVip() {
        saveVideController?.saveFile(PageUtils.getPath(intent))
    }

    override fun isNotVip() {
        vipDialog?.show()
    }

    override fun onRewardSuc() {
        vipController?.addVipNumber()
    }

    override fun onHintActionBack() {
        finish()
    }

    override fun onCancel() {
        EventBus.getDefault().post(TypeEventMode(Config.EventBusDownStatusChange))
    }

    override fun onSaveSuc(path: String?) {
        // Disables the button so a second save of the same file cannot start.
        saveBtn.isEnabled = false
        dialog?.show()
        dialog?.setHint("已保存至$path", if (PageUtils.getType(intent) == 1) "重新编辑" else "继续提取")
    }

    override fun onSaveError() {
        // Resumes the playback that onClick paused and re-enables the button so the user can
        // retry.
        videoView.resume()
        ToastUtils.show(this, "保存失败")
        saveBtn.text = "保存失败"
        saveBtn.isEnabled = true
    }

    override fun run() {
        val currentPosition = videoView?.currentPosition ?: 0L
        duration = videoView?.duration ?: 0
        // The duration check avoids dividing by zero before the length is known; position 15000 of
        // 60000 gives progress 250.
        if (duration > 0) progress.progress = (1000f * currentPosition / duration).toInt()
        end_time.text = PlayerUtils.stringForTime(duration.toInt())
        start_time.text = PlayerUtils.stringForTime(currentPosition.toInt())
        // Reschedules itself, so polling continues until the handler's callbacks are removed.
        videoProgressHandler.postDelayed(this, 50)
    }

    override fun onPlayerStateChanged(playerState: Int) {

    }

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            // Playing starts the poll loop, and pausing cancels every pending run.
            VideoView.STATE_PLAYING -> videoProgressHandler.post(this)
            VideoView.STATE_PAUSED -> videoProgressHandler.removeCallbacksAndMessages(null)
        }
    }
}
