/*
 * Saves an image or video into an output folder and reports to a SaveFileImpl. Subclasses use copy
 * for a local path or downFile for a URL, and pass the resulting path to their own saveSuc.
 * downFile calls saveSuc itself when the download finishes, while progress and errors go straight
 * to the listener.
 */
package com.braravel.videodispose.mvp.controller

import android.content.Context

import com.braravel.videodispose.config.Config
import com.braravel.videodispose.mvp.impl.SaveFileImpl
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

abstract class SaveFileBaseController(val context: Context, val listener: SaveFileImpl) {

    abstract fun saveSuc(path: String?)

    /**
     * Copies the file to Config.getSdPicOutPath() under a name made of the current time in
     * milliseconds, a dot and Config.getPrefix(path). It returns the new path, or null when the
     * source does not exist or any exception is thrown.
     */
    protected  fun copy(path: String): String? {

        try {
            val oldFile = File(path)
            if (!oldFile.exists()) {
                return null
            } else {
                val input = FileInputStream(oldFile)
                val newName = Config.getSdPicOutPath() + "/" + System.currentTimeMillis() + "." + Config.getPrefix(path)
                val newFile = File(newName)
                if (newFile.exists())
                    newFile.delete()
                val fs = FileOutputStream(newFile)
                val buffer = ByteArray(1024)
                var byteRead: Int
                // The nested use calls close both streams after the loop, even if a read or write
                // throws.
                input.use { fs.use {
                while (true) {
                    byteRead = input.read(buffer)
                    if (byteRead <= 0)
                        break
                    fs.write(buffer, 0, byteRead)
                }
                } }
                return newName
            }
        } catch (e: Exception) {
            return null
        }


    }

    protected fun downFile(url: String, isMp4: Boolean, isSdk: Boolean) {
        // isSdk selects Config.getSdPicOutPath(); otherwise the file goes to app-private storage.
        val dirPath  = if (isSdk) Config.getSdPicOutPath() else context.filesDir.absolutePath
        // For example, a call at millisecond 12345 with isMp4 false writes 12345.png.
        val fileName = System.currentTimeMillis().toString() + "." +  if (isMp4) "mp4" else "png"
        OkGo.get<File>(url)
                .execute(object : FileCallback(dirPath, fileName){
                    override fun onStart(request: Request<File, out Request<Any, Request<*, *>>>?) {
                        super.onStart(request)
                        listener.showLoading("正在下载..")
                    }

                    override fun onSuccess(response: Response<File>) {
                        // The file goes to saveSuc only if the body exists on disk. In both
                        // branches the loading indicator is dismissed afterwards.
                        if (response.body() != null &&response.body()?.exists() == true)
                            saveSuc(response.body()?.path)
                        else
                            listener.onSaveError()
                        listener.disLoading()
                    }

                    override fun onError(response: Response<File>) {
                        listener.onSaveError()
                        listener.disLoading()
                    }

                    override fun downloadProgress(progress: Progress?) {
                        super.downloadProgress(progress)
                        // fraction runs from 0 to 1, so 0.425 becomes 42.5 and is shown as 42
                        // percent; a null progress shows 0.
                        val progressNumber = (progress?.fraction ?: 0f) * 100f
                        listener.showLoading("正在下载${progressNumber.toInt()}%")
                    }
                })
    }
}
