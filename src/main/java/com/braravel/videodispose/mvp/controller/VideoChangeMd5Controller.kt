/*
 * Makes a re-encoded copy of a video by drawing a tiny generated image over it, so the output
 * file's bytes, and with them its MD5, differ from the source. changeMd5 writes the image, sets
 * outPath and runs the job with this controller as the callback. onSuccess and onFailure both
 * delete the image afterwards.
 */
package com.braravel.videodispose.mvp.controller

import VideoHandle.EpDraw
import VideoHandle.EpEditor
import VideoHandle.EpVideo
import android.content.Context
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import com.braravel.videodispose.R
import com.braravel.videodispose.config.Config
import com.braravel.videodispose.mvp.impl.ActionFileImpl
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Describe: 更换md5
 */
class VideoChangeMd5Controller(path: String?, context: Context, listener: ActionFileImpl) : FFmpegBaseController(path, context, listener) {

    /**
     * Path of the generated image, kept so that both result callbacks can delete it.
     */
    private var colorPath: String? = null;

    /**
     * get来一个背景
     */
    private fun getColor2File(): String {
        // A 2x2 bitmap filled with the app's transparent color resource, then saved as JPEG at the
        // shared picture path.
        val bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(ContextCompat.getColor(context, R.color.transparent));
        val picPath = Config.getPicOutJpgPath(context)
        val jpgFile = File(picPath)
        if (jpgFile.exists()) {
            jpgFile.delete()
        }
        FileOutputStream(jpgFile).use { fileOutputStream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
            fileOutputStream.flush()
        }
        return picPath;
    }

    /**
     * 更换md5
     */
    fun changeMd5() {
        if (!checkFile()) {
            return;
        }
        listener.showLoading("正在处理0%");
        outPath = Config.getVideoOutPath(context);
        // A write failure reports onError and returns before any job starts.
        colorPath = try { getColor2File() } catch (e: IOException) { onError(); return };

        val epVideo = EpVideo(path);
        epVideo.addDraw(EpDraw(colorPath, 0, 0, 0f, 1f, false));
        val outputOption = EpEditor.OutputOption(outPath)
        EpEditor.exec(epVideo, outputOption, this);
    }

    override fun onSuccess() {
        super.onSuccess();
        delFile(colorPath);
    }

    /**
     * On failure, the base handling runs, the image is deleted, and then onError is also called.
     */
    override fun onFailure() {
        super.onFailure();
        delFile(colorPath);
        onError();
    }
}
