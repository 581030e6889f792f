/*
 * Saves an image for an activity once the SD storage permission is granted. A path starting with
 * "http" is downloaded as png into the SD output folder; any other path is copied there. Both
 * routes end in saveSuc, which asks the media scanner to index the file and reports the path, or
 * reports onSaveError.
 */
package com.braravel.videodispose.mvp.controller

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.braravel.baselib.permission.PermissionSD
import com.braravel.baselib.utils.ToastUtils
import com.braravel.videodispose.mvp.impl.SaveFileImpl
import com.yanzhenjie.permission.PermissionListener

import java.io.File
import java.io.IOException

class SaveFileImgController(val activity: Activity, listener: SaveFileImpl) : SaveFileBaseController(activity, listener) {

    fun saveFile(path: String?) {
        PermissionSD(activity, object : PermissionListener {
            override fun onSucceed(requestCode: Int, grantPermissions: List<String>) {
                // A null path fails here, so copy and downFile only ever receive a non-null path.
                if (path == null){
                    listener.onSaveError()
                    return
                }
                if (path.startsWith("http"))
                    downFile(path,false,true)
                else
                    saveSuc(copy(path))
            }

            override fun onFailed(requestCode: Int, deniedPermissions: List<String>) {
                ToastUtils.show(activity,"权限打开失败")
                listener.onSaveError()
            }
        })
    }

    override fun saveSuc(path: String?) {
        if (path != null) {
            try {
                val file = File(path)
                if (file.exists()) {
                    val uri = Uri.fromFile(file)
                    // The scan broadcast makes the saved file visible to gallery apps before the
                    // listener hears of success.
                    activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                    listener.onSaveSuc(path)
                } else {
                    listener.onSaveError()
                }
            } catch (e: IOException) {
                e.printStackTrace()
                listener.onSaveError()
            }

        } else {
            listener.onSaveError()
        }

    }
}
