/*
 * Shared handling for a single FFmpeg edit: it implements OnEditorListener and turns progress into
 * loading text. On success it checks that outPath exists before reporting it, together with the
 * source path, to the ActionFileImpl listener. Subclasses set outPath before running the edit and
 * may call checkFile first to validate the source. Every failure goes through onError, which also
 * deletes outPath, and callbacks are posted to the main looper before they touch the listener.
 */
package com.braravel.videodispose.mvp.controller

import VideoHandle.OnEditorListener

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.braravel.baselib.utils.ToastUtils
import com.braravel.videodispose.mvp.impl.ActionFileImpl

import java.io.File

abstract class FFmpegBaseController(
    val path: String?,
    val context: Context,
    val listener: ActionFileImpl
):OnEditorListener {

    /**
     * Destination of the current edit; while it is empty, delFile has nothing to remove.
     */
    protected var outPath = ""


    /**
     * progress is a fraction: 0.456 shows as 45%, and values that give more than 100 are not
     * shown.
     */
    override fun onProgress(progress: Float) {
        Handler(Looper.getMainLooper()).post {
            val p = (progress * 100).toInt()
            if (p <= 100) {
                listener.showLoading("正在处理$p%")
            }
        }

    }

    /**
     * A missing source path or output file counts as a failure even when the editor reports
     * success.
     */
    override fun onSuccess() {
        Handler(Looper.getMainLooper()).post {
            listener.disLoading()
            if (path == null) {
                onError()
                return@post
            }
            val file =
                File(outPath)
            if (!file.exists()) {
                onError()
                return@post
            }
            listener.onActionFileSuc(outPath, path)
        }

    }

    override fun onFailure() {
        onError()
    }

    /**
     * Returns false, after hiding the loading text and showing a toast, when the source path is
     * null or no file exists there.
     */
    protected fun checkFile(): Boolean {
        if (path == null) {
            listener.disLoading()
            ToastUtils.show(context,"文件异常")
            return false
        }
        val file =
            File(
                path
            )
        if (!file.exists()) {
            listener.disLoading()
            ToastUtils.show(context, "文件异常")
            return false
        }
        return true
    }

    /**
     * Open so subclasses can add cleanup; DelWaterBaseController calls it after removing its own
     * files.
     */
    protected open fun onError() {
        Handler(Looper.getMainLooper()).post {
            ToastUtils.show(context,"处理失败")
            listener.disLoading()
            listener.onActionFileError()
            delFile(outPath)
        }
    }


    /**
     * Null, empty or missing paths are ignored, so deleting the same path twice has no further
     * effect.
     */
    fun delFile(delPath: String?) {
        if (!TextUtils.isEmpty(delPath)) {
            val file = File(delPath)
            if (file.exists()) {
                file.delete()
            }
        }
    }
}
