/*
 * Removes a watermark rectangle from a video by building an FFmpeg command for that rectangle and
 * running it through EpEditor, with this controller as the callback. The video's own width and
 * height are read once, when the controller is built.
 */
package com.braravel.videodispose.mvp.controller

import Jni.VideoUitls

import VideoHandle.EpEditor

import android.content.Context

import com.braravel.videodispose.config.Config
import com.braravel.videodispose.mvp.impl.ActionFileImpl
import com.braravel.videodispose.util.FFmpegUtils
import com.braravel.videodispose.util.VideoUtils
import com.braravel.videodispose.view.water.del.DelStickerView

/**
 * description 视频去水印
 */
class VideoDelWaterController(context: Context, path: String?, view: DelStickerView, listener: ActionFileImpl) :
    DelWaterBaseController(context, path, view, listener) {
    /**
     * Fills the inherited mediaWidth and mediaHeight from the source video as soon as the
     * controller exists.
     */
    init {
        mediaWidth = VideoUtils.getWidth(path)
        mediaHeight = VideoUtils.getHeight(path)
    }

    /**
     * The input's duration is passed along with the command, and this controller is the listener
     * EpEditor reports to.
     */
    override fun actionFFmpeg(input: String, newPath: String, left: Int, top: Int, width: Int, height: Int) {
        EpEditor.execCmd(FFmpegUtils.delVideoWater(input, newPath, left, top, width, height),
            VideoUitls.getDuration(input), this)
    }

    /**
     * Processed videos are written to the configured video output folder for this context.
     */
    override fun actionOutPath() = Config.getVideoOutPath(context)
}
