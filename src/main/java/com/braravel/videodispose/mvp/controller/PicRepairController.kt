/*
 * Uploads pictures, asks the server to process the first uploaded file, and passes the processed
 * URL back to the listener. startAction can shrink each picture to about max pixels, writing
 * temporary PNGs whose paths are kept in list. UpLoadController then reports through onUpLoadSuc
 * or onUpLoadError. On success, the first file's key and the type are posted to imageProcess with
 * this object as the callback, so onSuccess gets the server result and pairs it with oldPath.
 * delTemporaryFile is called from onUpLoadError.
 */
package com.braravel.videodispose.mvp.controller

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.braravel.videodispose.config.Config
import com.braravel.videodispose.config.UrlConfig
import com.braravel.videodispose.mvp.impl.ActionFileImpl
import com.braravel.videodispose.mvp.impl.JsonCallBack
import com.braravel.videodispose.mvp.impl.UpLoadImpl
import com.braravel.videodispose.mvp.model.HanderImageBean
import com.braravel.videodispose.mvp.model.UpLoadFileMode
import com.braravel.videodispose.util.BitmapUtils
import com.braravel.videodispose.util.HttpUtil
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.io.FileOutputStream
import kotlin.math.sqrt

class PicRepairController : JsonCallBack<HanderImageBean>, UpLoadImpl<Int> {

    val mListener: ActionFileImpl
    private var upLoadController: UpLoadController<Int>
    private var oldPath: String? = null
    /**
     * When false, onFinish skips the base JsonCallBack.onFinish.
     */
    val finishDisLoading: Boolean

    constructor(context: Context, mListener: ActionFileImpl, finishDisLoading: Boolean) : super(
        context,
        mListener
    ) {
        this.mListener = mListener
        this.finishDisLoading = finishDisLoading
        upLoadController = UpLoadController(context, this)
    }

    override fun onSuccess(data: HanderImageBean?) {
        // Both the processed URL and oldPath are needed. oldPath is set only in onUpLoadSuc, so
        // any other response ends in onError.
        if (data?.processUrl != null && oldPath != null) {
            mListener.onActionFileSuc(data.processUrl, oldPath!!)
        } else {
            onError("文件处理失败")
        }
    }

    override fun onFinish() {
        if (finishDisLoading) {
            super.onFinish()
        }
    }

    override fun onUpLoadSuc(item: Int?, data: MutableList<UpLoadFileMode>) {
        // Only the first uploaded file is sent for processing; further entries are ignored.
        if (data.isEmpty()) {
            onError("文件处理失败")
        } else if (TextUtils.isEmpty(data[0].fileKey)) {
            onError("文件处理失败")
        } else {
            // Stored before the request so onSuccess can report it next to the processed URL.
            oldPath = data[0].realPath
            val jsonObj = JSONObject()
            jsonObj["quniuKey"] = data[0].fileKey
            // item is the type passed to startAction, carried through upLoadController.upData.
            jsonObj["type"] = item
            HttpUtil.post(context, UrlConfig.imageProcess, jsonObj, this)
        }
    }

    override fun onUpLoadError(item: Int?) {
        onError("文件处理失败")
        mListener.disLoading()
        delTemporaryFile()
    }

    fun startAction(data: MutableList<LocalMedia>, type: Int, max: Long = -1L) {
        mListener.showLoading("正在上传文件")
        // Clearing first means delTemporaryFile only deletes files made in this run.
        list.clear()
        val upData = getUpLoadData(data, max)
        upLoadController.upData(upData, type)
    }

    private fun delTemporaryFile() {
        for (item in list) {
            val file = File(item)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    private val list = ArrayList<String>()

    private fun getUpLoadData(data: MutableList<LocalMedia>, max: Long = -1L): MutableList<LocalMedia> {
        val upData = ArrayList<LocalMedia>()
        when {
            // With max of zero or less (the default is -1) the originals are uploaded unchanged
            // and list stays empty.
            max <= 0L -> {
                return data
            }
            else -> {
                for (item in data) {
                    val originalBitmap =
                        BitmapUtils.getBitmapFormLoctionPath(context, item.realPath)
                    val originalWidth = originalBitmap.width
                    val originalHeight = originalBitmap.height
                    val maxSize = when {
                        // A max of 10 or less is used as is; otherwise 10 is taken off. For
                        // example, max 1,000,010 gives a target of 1,000,000 pixels.
                        max - 10 <= 0 -> {
                            max
                        }
                        else -> {
                            max - 10
                        }
                    }
                    // Scaling both sides by sqrt(target / pixels) makes the area land near the
                    // target. 4000x3000 is 12,000,000 pixels; with a 3,000,000 target the scale is
                    // 0.5, giving 2000x1500. A smaller picture gets a scale above 1 and is
                    // enlarged.
                    val scale = sqrt(maxSize / (originalWidth * originalHeight).toFloat())
                    val newWidth = originalWidth * scale
                    val newHeight = originalHeight * scale
                    val newBitmap = Bitmap.createScaledBitmap(
                        originalBitmap,
                        newWidth.toInt(),
                        newHeight.toInt(),
                        false
                    )
                    val temporaryPath = Config.getPicOutPngPath(context)
                    val file = File(temporaryPath)
                    if (file.exists()) {
                        file.delete()
                    } // 如果新文件已经存在，则删除它
                    // 将 Bitmap 写入到文件中
                    FileOutputStream(file).use { newBitmap?.compress(Bitmap.CompressFormat.PNG, 100, it) }

                    val itemData = LocalMedia()
                    // Only realPath is set on the new entry, pointing at the scaled temporary PNG.
                    itemData.realPath = temporaryPath
                    list.add(temporaryPath)
                    upData.add(itemData)
                }
            }
        }
        return upData
    }
}
