/*
 * Runs single-step EpEditor jobs on the controller's video: trimming by time or by area,
 * mirroring, reversing and audio removal. Each method returns early when checkFile fails, shows 0%
 * progress, takes a fresh outPath from Config and passes this controller as the callback, so
 * results arrive through FFmpegBaseController.
 */
package com.braravel.videodispose.mvp.controller

import Jni.VideoUitls
import VideoHandle.EpEditor
import android.content.Context
import com.braravel.videodispose.config.Config
import com.braravel.videodispose.mvp.impl.ActionFileImpl
import com.braravel.videodispose.util.FFmpegUtils

/**
 * Describe: 视频简单的操作
 */
class VideoCommonController(path: String?, context: Context, listener: ActionFileImpl) : FFmpegBaseController(path, context, listener) {

    /**
     * 裁剪
     */
    fun trimTime(start: Long, endTime: Long) {
        if (!checkFile()) return;
        listener.showLoading("正在处理0%");
        outPath = Config.getVideoOutPath(context);
        // start and endTime are in microseconds and become whole seconds by integer division:
        // 2,500,000 to 7,900,000 gives a start of 2 and a length of 5, so fractions of a second
        // are dropped.
        EpEditor.execCmd(FFmpegUtils.cutVideoTime(path!!, (start / 1000000).toInt(), ((endTime - start) / 1000000).toInt(), outPath), VideoUitls.getDuration(path), this);
    }

    /**
     * 裁剪
     */
    fun trimSize(width: Float, height: Float, x: Float, y: Float) {
        if (!checkFile()) return;
        listener.showLoading("正在处理0%");
        outPath = Config.getVideoOutPath(context);
        // The arguments are reordered to x, y, width, height for FFmpegUtils.
        val build = FFmpegUtils.cutVideoSize(path!!, outPath, x, y, width, height);
        EpEditor.execCmd(build, VideoUitls.getDuration(path), this);
    }

    /**
     * 翻转
     */
    fun flip(vertical: Boolean) {
        if (!checkFile()) return;
        listener.showLoading("正在处理0%");
        outPath = Config.getVideoOutPath(context);
        val build = FFmpegUtils.videoFlip(path!!, outPath, vertical);
        EpEditor.execCmd(build, VideoUitls.getDuration(path), this);
    }

    /**
     * 上下反转播放
     */
    fun upsideDown() {
        if (!checkFile()) return;
        listener.showLoading("正在处理0%");
        outPath = Config.getVideoOutPath(context);
        // Writes a reversed copy of the source to outPath.
        EpEditor.reverse(path, outPath, true, true, this);
    }

    /**
     * 去除音频
     */
    fun removeVoice() {
        if (!checkFile()) return;
        listener.showLoading("正在处理0%");
        outPath = Config.getVideoOutPath(context);
        // Demuxing into MP4 output is how this operation drops the sound.
        EpEditor.demuxer(path, outPath, EpEditor.Format.MP4, this);
    }

}
