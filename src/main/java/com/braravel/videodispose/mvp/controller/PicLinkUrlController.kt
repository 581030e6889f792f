/*
 * Downloads images from links shown in a RecyclerView and shows each row's download state. saveImg
 * asks for storage permission. Once it is granted, every selected row that is not already
 * downloading or downloaded goes to DownFileController, whose callbacks switch the row between
 * in-progress, success and failure looks. Each item's type field is the shared state: it is set to
 * downIng, downSuc or downError and read back by getDownData and getDownSucSize. Rows are found by
 * each bean's postion field, which is used as the adapter position.
 */
package com.braravel.videodispose.mvp.controller

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.braravel.baselib.permission.PermissionSD
import com.braravel.baselib.utils.ToastUtils
import com.braravel.videodispose.R
import com.braravel.videodispose.adapter.LinkUrlImgAdapter
import com.braravel.videodispose.config.Config
import com.braravel.videodispose.mvp.impl.DownFileCallBack
import com.braravel.videodispose.mvp.model.LinkUrlImgBean
import com.yanzhenjie.permission.PermissionListener
import java.io.File

/*
    根据连接 去获取图片
* */
class PicLinkUrlController(
    val activity: Activity,
    val recyclerView: RecyclerView,
    val adapter: LinkUrlImgAdapter
) : PermissionListener {

    fun saveImg() {
        // Downloading starts only from onSucceed; a denial only shows a toast.
        PermissionSD(activity, this)
    }

    override fun onSucceed(requestCode: Int, grantPermissions: MutableList<String>) {
        // Rows marked downError are picked again, so calling saveImg again retries failed rows but
        // leaves finished and running ones alone.
        val downList = getDownData()
        for (item in downList) {
            savePhotoFormService(item)
        }
    }

    override fun onFailed(requestCode: Int, deniedPermissions: MutableList<String>) {
        ToastUtils.show(activity, "权限开启失败")
    }

    //获取下载成功的数量
    fun getDownSucSize(): Int {
        var number = 0
        // Counts rows whose type is downSuc. With three rows, one succeeded and two failed, this
        // returns 1.
        for (item in adapter.data) {
            if (item.type == Config.downSuc) {
                number++
            }
        }
        return number
    }

    //获取可以下载的数据
    fun getDownData(): MutableList<LinkUrlImgBean> {
        val downData = arrayListOf<LinkUrlImgBean>()
        for (item in adapter.data) {
            // status acts as the selection flag. Rows that are in progress or done are left out,
            // so a row is never downloaded twice at the same time.
            if (item.status && item.type != Config.downSuc && item.type != Config.downIng) {
                downData.add(item)
            }
        }
        return downData
    }

    internal fun showError(position: Int) {
        // A position past the end of the data is ignored. Inside, each ?. call skips any view the
        // adapter returns as null.
        if (position < adapter.data.size) {
            adapter.getViewByPostion<View>(recyclerView, position, R.id.gray_bg)?.visibility =
                View.GONE
            adapter.getViewByPostion<View>(recyclerView, position, R.id.xuanzhong)?.visibility =
                View.GONE
            adapter.getViewByPostion<View>(recyclerView, position, R.id.down_status)?.visibility =
                View.VISIBLE
            adapter.getViewByPostion<View>(recyclerView, position, R.id.progress)?.visibility =
                View.GONE
            adapter.getViewByPostion<TextView>(recyclerView, position, R.id.down_status)?.setBackgroundResource(
                R.drawable.shape_redeb_corners20
            )
            adapter.getViewByPostion<TextView>(recyclerView, position, R.id.down_status)?.text =
                "下载失败"
            // The type is set even when no row view was found, so getDownData and getDownSucSize
            // still see the failure.
            adapter.getItem(position)?.type = Config.downError
            adapter.getViewByPostion<View>(recyclerView, position, R.id.progress)?.visibility =
                View.GONE
        }
    }

    internal fun showSuc(file: File?, position: Int) {
        // With a null file the row is not marked successful and keeps its current look.
        if (adapter.data.size > position && file != null) {
            adapter.getViewByPostion<View>(recyclerView, position, R.id.gray_bg)?.visibility =
                View.GONE
            adapter.getViewByPostion<View>(recyclerView, position, R.id.xuanzhong)?.visibility =
                View.GONE
            adapter.getViewByPostion<View>(recyclerView, position, R.id.down_status)?.visibility =
                View.VISIBLE
            adapter.getViewByPostion<View>(recyclerView, position, R.id.progress)?.visibility =
                View.GONE
            adapter.getViewByPostion<TextView>(recyclerView, position, R.id.down_status)?.setBackgroundResource(
                R.drawable.shape_green_09_raido20
            )
            adapter.getViewByPostion<TextView>(recyclerView, position, R.id.down_status)?.text =
                "下载成功"
            adapter.getItem(position)?.type = Config.downSuc
            val uri = Uri.fromFile(file)
            // Asks the media scanner to index the saved file so it shows up in the device's media
            // library.
            activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
        }
    }

    private fun savePhotoFormService(bean: LinkUrlImgBean) {
        // A row without a URL is marked failed at once, without starting a download.
        if (bean.url == null) {
            showError(bean.postion)
            return
        }
        // The file name joins the current milliseconds and the position with no separator. For
        // example, 1000 ms and position 12 give "100012.png", so repeated saves of one row get
        // different names.
        DownFileController(bean,
            bean.url, object : DownFileCallBack<LinkUrlImgBean>(
                Config.getSdPicOutPath(), "" + System.currentTimeMillis() + bean.postion + ".png"
            ) {

                override fun start(item: LinkUrlImgBean) {
                    super.start(item)
                    // Setting downIng first keeps this row out of getDownData while it downloads.
                    // The gray overlay and selection mark are shown, and the status and progress
                    // views are hidden.
                    adapter.getItem(item.postion)?.type = Config.downIng
                    adapter.getViewByPostion<View>(recyclerView, item.postion, R.id.progress)?.visibility =
                        View.GONE
                    adapter.getViewByPostion<View>(recyclerView, item.postion, R.id.down_status)?.visibility =
                        View.GONE
                    adapter.getViewByPostion<View>(recyclerView, item.postion, R.id.gray_bg)?.visibility =
                        View.VISIBLE
                    adapter.getViewByPostion<View>(recyclerView, item.postion, R.id.xuanzhong)?.visibility =
                        View.VISIBLE
                }

                override fun downSuc(file: File, item: LinkUrlImgBean) {
                    // The base handling runs before the row is updated.
                    super.downSuc(file, item)
                    showSuc(file, item.postion)

                }

                override fun downError(item: LinkUrlImgBean) {
                    super.downError(item)
                    showError(item.postion)

                }
            })
    }

}
