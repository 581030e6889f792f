/*
 * Uploads a batch of local media files to Qiniu storage and reports when all have finished. upData
 * records each file's path, then asks the server for one key and token per file based on its
 * extension. startUpLoad pairs those tokens with the files by position and starts one Qiniu put
 * per file. realUpQiniuFile marks each finished file. Success is reported when a completion finds
 * every entry marked. The shared uploadSucList and item are replaced on each upData call, so a new
 * batch must not start before the previous one ends, or late completions would be checked against
 * the new list. Any failed step calls onUpLoadError with the same item.
 */
package com.braravel.videodispose.mvp.controller

import android.content.Context
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.braravel.videodispose.config.UrlConfig
import com.braravel.videodispose.mvp.impl.JsonCallBack
import com.braravel.videodispose.mvp.impl.UpLoadImpl
import com.braravel.videodispose.mvp.model.UpLoadFileMode
import com.braravel.videodispose.util.HttpUtil
import com.luck.picture.lib.entity.LocalMedia
import com.lzy.okgo.model.Response
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UpProgressHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions

/**
 * 负责图片，视频上传七牛的控制器
 *
 * 只要有一个上传失败，就全部失败
 */
class UpLoadController<T> (val context: Context,val listener: UpLoadImpl<T>? = null){
    /**
     * Held only so it can be passed back unchanged in every listener callback.
     */
    private var item: T? = null
    /*
      待上传的文件及其上传状态
     */
    private val uploadSucList = mutableListOf<UpLoadFileMode>()

    fun upData(needUpData: List<LocalMedia>,item: T) {
        this.item = item
        // Clearing here resets both the path list and every upload flag from the previous batch.
        uploadSucList.clear()
        val upJson = JSONObject()
        val array = JSONArray()
        for (i in 0 until needUpData.size) {
            val upItem = needUpData.get(i)
            val loadMode = UpLoadFileMode()
            loadMode.realPath = upItem.realPath
            uploadSucList.add(loadMode)
            //获取后缀
            val index = (loadMode.realPath.lastIndexOf(".") + 1)
            if (index < loadMode.realPath.length) {
                val suffix: String = loadMode.realPath.substring(index)
                array.set(array.size, suffix)
            }
        }
        upJson["extensions"] = array
        upJson["type"] = 2
        //开始上传
        startUpLoad(upJson)
    }

    /**
     * 开始上传
     */
    private fun startUpLoad(upJson: JSONObject) {
        HttpUtil.post(context,UrlConfig.uploadToken, upJson, object : JsonCallBack<ArrayList<UpLoadFileMode>>(context, null){

            override fun onSuccess(data: ArrayList<UpLoadFileMode>?) {
                // A null or short token list fails the whole batch before any file is sent.
                if (data == null || data.size < uploadSucList.size) {
                    listener?.onUpLoadError(item)
                    return
                }
                // Tokens are matched to files by position, so the server's i-th entry must belong
                // to the i-th requested file.
                for (i in 0 until uploadSucList.size) {
                    if (i < data.size) {
                        uploadSucList.get(i).fileKey = data.get(i).fileKey
                        uploadSucList.get(i).token = data.get(i).token
                        //开始上传文件
                        realUpQiniuFile(uploadSucList.get(i).realPath,uploadSucList.get(i).fileKey,uploadSucList.get(i).token)
                    } else {
                        //没有拿到凭证的文件从列表末尾移除
                        uploadSucList.removeAt(uploadSucList.size - 1)
                    }
                }
            }

            // This overrides the overload that takes the raw response, and it does not call super.
            override fun onError(response: Response<String>?) {
                listener?.onUpLoadError(item)
            }
        })

    }
    /**
     * 去真实上传文件
     */
    private fun realUpQiniuFile(filePath:String, fileKey:String, token:String) {
        // A new Configuration and UploadManager are built for each file, and none is shared across
        // the batch.
        val config = Configuration.Builder().build()
        val uploadManager = UploadManager(config)
        uploadManager.put(filePath, fileKey, token, object: UpCompletionHandler{
            override fun complete(key: String?, info: ResponseInfo, response: org.json.JSONObject?) {
                if (info.isOK) {
                    var upSuc = true
                    for (i in 0 until uploadSucList.size) {
                        // Every entry with an equal path is marked, so duplicate paths in one
                        // batch are marked together.
                        if (uploadSucList.get(i).realPath == filePath) {
                            uploadSucList.get(i).isUpLoad = true
                        }
                        if (!uploadSucList.get(i).isUpLoad) {
                            upSuc = false
                        }
                    }
                    // For three files, the first two completions still leave an entry false, so
                    // only the third reports success with the full list.
                    if (upSuc) {
                        listener?.onUpLoadSuc(item,uploadSucList)
                    }
                } else {
                    // One failed file reports an error, but other uploads already started keep
                    // running and their completions still run this handler.
                    listener?.onUpLoadError(item)
                }
            }

        }, UploadOptions(null, null, false, object: UpProgressHandler{
            // The handler is empty, so no per-file progress is passed on.
            override fun progress(key: String?, percent: Double) {
            }

        },null))
    }
}
