/*
 * Checks a server for a newer app build and, if one exists, downloads the APK and hands it to the
 * system installer. checkApkVersion posts a request and compares the reply's version code with the
 * installed one. A higher code opens the DownApkDialog built at construction. The controller
 * registers itself as that dialog's LinkUrlListener, so a download starts in linkSuc, which
 * reports progress to the same dialog, closes it when the transfer ends and then calls installAPK.
 * The needDialog flag makes a check either silent or reports every outcome to the user.
 */
package com.braravel.videodispose.mvp.controller

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.alibaba.fastjson.JSONObject
import com.braravel.baselib.mvp.impl.BaseImpl
import com.braravel.baselib.utils.ToastUtils
import com.braravel.baselib.utils.getVersionCode
import com.braravel.videodispose.config.UrlConfig
import com.braravel.videodispose.dialog.DownApkDialog
import com.braravel.videodispose.interfaces.LinkUrlListener
import com.braravel.videodispose.mvp.impl.JsonCallBack
import com.braravel.videodispose.mvp.model.VersionMode
import com.braravel.videodispose.util.HttpUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import java.io.File
import java.io.IOException

/**
 * Describe: 版本更新的
 */
class VersionController(
    private val context: Context,
    private val baseImpl: BaseImpl? = null
) : LinkUrlListener {
    /**
     * Built once in init and shared by the check and download callbacks, with each use
     * null-checked.
     */
    private var upApkDialog: DownApkDialog? = null

    init {
        upApkDialog = DownApkDialog(context)
        upApkDialog?.listener = this
    }

    /**
     * 描述: 检测新版本
     */
    fun checkApkVersion(needDialog: Boolean) {
        //请求网络
        HttpUtil.post(
            context,
            UrlConfig.getFreshVersion, JSONObject(),
            object : JsonCallBack<VersionMode?>(context, baseImpl) {
                // The base start handling runs only for user-requested checks, so a silent
                // background check skips it.
                override fun onStart(request: Request<String, out Request<Any, Request<*, *>>>) {
                    if (needDialog) {
                        super.onStart(request)
                    }
                }

                override fun onSuccess(data: VersionMode?) {
                    // Null data or an empty download URL means the server offered no update.
                    if (data == null || TextUtils.isEmpty(data.downloadUrl)) {
                        //没有新的版本更新
                        if (needDialog) {
                            ToastUtils.show(
                                context, "当前已经是最新版本"
                            )
                        }
                        return
                    }
                    //判断如果最版本更新服务器比本地存储的还小不进行操作
                    if (data.code <= getVersionCode(
                            context, context.packageName
                        )
                    ) {
                        //当前已经是最新版本
                        if (needDialog) {
                            ToastUtils.show(
                                context, "当前已经是最新版本"
                            )
                        }
                        return
                    }
                    // Reached only when the server code is strictly greater than the installed
                    // version code: with a local code of 12, a server code of 12 shows the
                    // up-to-date toast, while 13 opens the dialog.
                    if (upApkDialog != null) {
                        upApkDialog!!.show(data)
                    }
                }

                // Errors are shown only for user-requested checks and are otherwise dropped.
                override fun onError(str: String) {
                    if (needDialog) {
                        ToastUtils.show(
                            context, str
                        )
                    }
                }
            }
        )
    }

    /**
     * 安装程序
     */
    private fun installAPK(apkFile: File?) {
        // Does nothing when there is no file on disk to install.
        if (context == null || apkFile == null || !apkFile.exists()) {
            return
        }
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // NEW_TASK lets the install screen start from a Context that is not an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val type = "application/vnd.android.package-archive"
        if (Build.VERSION.SDK_INT >= 24) {
            val data = FileProvider.getUriForFile(context, context.packageName + ".fileProvider", apkFile)
            // These flags give the installer temporary access to the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.setDataAndType(data, type)
        } else {
            val apkPath = apkFile.path
            // Older versions hand over a plain file Uri, so the file's mode is changed first,
            // because filesDir is private to this app.
            chmod("777", apkPath)
            intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
            val uri = Uri.fromFile(apkFile)
            intent.setDataAndType(uri, type)
        }
        context.startActivity(intent)
    }

    /**
     * 修改文件权限
     * @param permission 权限
     * @param path       文件绝对路径
     */
    private fun chmod(permission: String, path: String) {
        try {
            // Runs the system chmod binary; an IOException from exec is only printed, and
            // installation goes on regardless.
            val command = "chmod $permission $path"
            val runtime = Runtime.getRuntime()
            runtime.exec(command)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun linkSuc(str: String) {
        // Downloads the received URL into filesDir as newApk.apk.
        OkGo.get<File>(str)
            .execute(object : FileCallback(context.filesDir.toString(), "newApk.apk") {
                // A null body, or a file that is not on disk, is routed to onError, so installAPK
                // only receives an existing file.
                override fun onSuccess(response: Response<File>) {
                    //下载成功
                    if (response.body() == null || response.body()?.exists() == null || !response.body()?.exists()!!) {
                        onError(response)
                        return
                    }
                    // The dialog is closed before the installer starts, just as it is on failure.
                    if (upApkDialog != null) {
                        upApkDialog!!.dismiss()
                    }
                    installAPK(response.body())
                }

                override fun onError(response: Response<File>) {
                    ToastUtils.show(context, "下载失败")
                    //下载失败
                    if (upApkDialog != null) {
                        upApkDialog!!.dismiss()
                    }
                }

                override fun downloadProgress(progress: Progress?) {
                    super.downloadProgress(progress)
                    if (upApkDialog != null) {
                        // fraction runs from 0 to 1, and a null progress reports 0.
                        upApkDialog!!.setProgress(progress?.fraction ?: 0f)
                    }
                }
            })
    }
}
