/*
 * Moves between screens by building explicit Intents that carry extras under private keys, and
 * reads those extras back on the receiving side. Each open method starts one activity with the
 * extras its screen expects, so sender and receiver must agree on the key. For example,
 * openVideoSavePage writes PATH and TYPE, which getPath and getType return. When an extra is
 * absent, the getters fall back to defaults: an empty string for title and paths, 0 for ints,
 * false for booleans and an empty list for DATA. getUrl, getContent and getPath return null
 * instead.
 */
package com.braravel.videodispose.util

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.braravel.videodispose.ui.activity.ResearchDetailListAct
import com.braravel.videodispose.ui.activity.WebActivity
import com.braravel.videodispose.ui.activity.linkurl.LinkFormUrlActivity
import com.braravel.videodispose.ui.activity.linkurl.LinkUrlImgActivity
import com.braravel.videodispose.ui.activity.pic.ChangeBgActivity
import com.braravel.videodispose.ui.activity.pic.HandleDelImageActivity
import com.braravel.videodispose.ui.activity.pic.PicAddWaterActivity
import com.braravel.videodispose.ui.activity.pic.PreviewImgAct
import com.braravel.videodispose.ui.activity.video.PlayAndSaveVideoActivity
import com.braravel.videodispose.ui.activity.video.VideoCommonActionAct
import com.braravel.videodispose.ui.activity.video.VideoImageAct
import com.braravel.videodispose.ui.activity.video.VideoPlayAct
import com.braravel.videodispose.ui.activity.video.background.VideoChangeBackgroundAct
import com.braravel.videodispose.ui.activity.video.trim.TrimVideoSizeActivity
import com.braravel.videodispose.ui.activity.video.trim.TrimVideoTimeActivity
import com.braravel.videodispose.ui.activity.video.watermark.DelWaterMarkActivity
import com.braravel.videodispose.ui.activity.video.watermark.VideoAddWaterAct

object PageUtils {

    /**
     * Extra keys are private, so code outside this object sets and reads them through the open and
     * get methods rather than by name.
     */
    private const val ID = "ID"
    private const val TITLE = "TITLE"
    private const val URL = "URL"
    private const val CONTENT = "CONTENT"
    private const val TYPE = "TYPE"
    private const val PATH = "PATH"
    private const val OLD_PATH = "OLD_PATH"
    private const val NEW_PATH = "NEW_PATH"
    private const val SHOW_OLD_PIC = "SHOW_OLD_PIC"
    private const val DEL_FILE = "DEL_FILE"
    private const val DATA = "DATA"


    fun getTitle(intent: Intent): String {
        // getStringExtra gives null both when TITLE is missing and when it was put as null, and
        // either case becomes an empty string here.
        return intent.getStringExtra(TITLE) ?: ""
    }

    fun getUrl(intent: Intent): String? {
        return intent.getStringExtra(URL)
    }

    fun getContent(intent: Intent): String? {
        return intent.getStringExtra(CONTENT)
    }

    fun getType(intent: Intent): Int {
        // A missing TYPE yields 0, so callers cannot tell "not sent" from an explicit type of 0.
        return intent.getIntExtra(TYPE, 0)
    }

    fun getId(intent: Intent): Int {
        // As with TYPE, a missing ID reads as 0.
        return intent.getIntExtra(ID, 0)
    }

    fun getPath(intent: Intent): String? {
        return intent.getStringExtra(PATH)
    }

    /**
     * NEW_PATH and OLD_PATH are written by openPicActionFinish, where oldPath may be null and then
     * reads back as an empty string.
     */
    fun getNewPath(intent: Intent): String {
        return intent.getStringExtra(NEW_PATH) ?: ""
    }

    fun getOldPath(intent: Intent): String {
        return intent.getStringExtra(OLD_PATH) ?: ""
    }

    /**
     * SHOW_OLD_PIC holds the Boolean that openPicActionFinish receives as its type parameter.
     */
    fun getShowOldPic(intent: Intent): Boolean {
        return intent.getBooleanExtra(SHOW_OLD_PIC, false)
    }


    /**
     * DEL_FILE is written from openPicActionFinish's del argument, which defaults to false.
     */
    fun getDelStatus(intent: Intent): Boolean {
        return intent.getBooleanExtra(DEL_FILE, false)
    }

    /**
     * DATA is filled by openLinkSucPic, and a missing list comes back as a new empty list instead
     * of null.
     */
    fun getDataListString(intent: Intent): ArrayList<String> {
        return intent.getStringArrayListExtra(DATA) ?: arrayListOf()
    }

    fun openWeb(context: Context, title: String?, url: String?, content: String?) {
        // The page opens only if url or content is non-empty. With both null or empty the call
        // does nothing, while a null title is still passed and later reads back as an empty
        // string.
        if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(content))
            context.startActivity(Intent(context, WebActivity::class.java).apply {
                this.putExtra(TITLE, title)
                this.putExtra(URL, url)
                this.putExtra(CONTENT, content)
            })
    }


    /**
     * 打开预览页面
     */
    fun openPreviewAct(context: Context, path: String) {
        context.startActivity(Intent(context, PreviewImgAct::class.java).apply {
            this.putExtra(PATH, path)
        })
    }


    /**
     * 打开play页面
     */
    fun openVideoPlayAct(context: Context, path: String) {
        context.startActivity(Intent(context, VideoPlayAct::class.java).apply {
            this.putExtra(PATH, path)
        })
    }


    /**
     * 打开待提取视频列表
     */
    fun openVideoImage(context: Context, path: String) {
        context.startActivity(Intent(context, VideoImageAct::class.java).apply {
            this.putExtra(PATH, path)
        })
    }


    /**
     * 打开视频保存页面
     * path 视频地址
     */
    fun openVideoSavePage(context: Context, path: String, type: Int) {
        // type is forwarded unchanged under TYPE, so the save page reads it with getType and gets
        // 0 if it were missing.
        context.startActivity(Intent(context, PlayAndSaveVideoActivity::class.java).apply {
            this.putExtra(PATH, path)
            this.putExtra(TYPE, type)
        })
    }


    /**
     * 打开视频去水印页面
     */
    fun openVideoDelWater(context: Context, path: String) {
        context.startActivity(Intent(context, DelWaterMarkActivity::class.java).apply {
            this.putExtra(PATH, path)
        })
    }

    /**
     * 打开视频加水印页面
     */
    fun openVideoAddWater(context: Context, path: String) {
        context.startActivity(Intent(context, VideoAddWaterAct::class.java).apply {
            this.putExtra(PATH, path)
        })
    }

    /**
     * 打开视频裁剪时间页面
     */
    fun openVideoCutTime(context: Context, path: String) {
        context.startActivity(Intent(context, TrimVideoTimeActivity::class.java).apply {
            this.putExtra(PATH, path)
        })
    }
    /**
     * 打开视频裁剪大小
     */
    fun openVideoCutSize(context: Context, path: String) {
        context.startActivity(Intent(context, TrimVideoSizeActivity::class.java).apply {
            this.putExtra(PATH, path)
        })
    }

    /**
     * 打开视频执行操作页面
     */

    fun openVideOriginalHandle(context: Context, path: String, type: Int) {
        // Same PATH and TYPE pair as openVideoSavePage, but the target is VideoCommonActionAct.
        context.startActivity(Intent(context, VideoCommonActionAct::class.java).apply {
            this.putExtra(PATH, path)
            this.putExtra(TYPE, type)
        })
    }

    /**
     * 修改背景颜色页面
     */
    fun openVideoChangeBackground(context: Context, path: String) {
        context.startActivity(Intent(context, VideoChangeBackgroundAct::class.java).apply {
            this.putExtra(PATH, path)
        })
    }

    /**
     * 打开链接页面
     */
    fun openLinkFormUrl(context: Context, type: Int) {
        // Only TYPE is sent here, with no path, so the link page sees null from getPath.
        context.startActivity(Intent(context, LinkFormUrlActivity::class.java).apply {
            this.putExtra(TYPE, type)
        })
    }


    /**
     * 打开转换成功页面
     */
    fun openLinkSucPic(context: Context, content: String, data: List<String>) {
        context.startActivity(Intent(context, LinkUrlImgActivity::class.java).apply {
            this.putExtra(CONTENT, content)
            // The list goes in through the string ArrayList putExtra overload, which
            // getDataListString reads back.
            this.putExtra(DATA, data as ArrayList<String>)
        })
    }


    /**
     * 图片加水印
     */
    fun openPicAddWater(context: Context, path: String) {
        context.startActivity(Intent(context, PicAddWaterActivity::class.java).apply {
            this.putExtra(PATH, path)
        })
    }

    /**
     * 图片更换背景
     */
    fun openPicChangeBg(context: Context, path: String) {
        context.startActivity(Intent(context, ChangeBgActivity::class.java).apply {
            this.putExtra(PATH, path)
        })
    }

    /**
     * 图片去除水印
     */
    fun openPicRemoveWater(context: Context, path: String) {
        context.startActivity(Intent(context, HandleDelImageActivity::class.java).apply {
            this.putExtra(PATH, path)
        })
    }

    /**
     * 打开操作完成页面
     */
    fun openPicActionFinish(
        context: Context,
        type: Boolean,
        title: String?,
        newPath: String,
        oldPath: String?,
        cls: Class<*>,
        del: Boolean = false
    ) {
        // The caller chooses the destination through cls, so this one method can start different
        // finish screens, all of which read the same five keys.
        context.startActivity(Intent(context, cls).apply {
            this.putExtra(SHOW_OLD_PIC, type)
            this.putExtra(TITLE, title)
            this.putExtra(NEW_PATH, newPath)
            this.putExtra(OLD_PATH, oldPath)
            this.putExtra(DEL_FILE, del)
        })
    }

    /**
     * 打开检测详情页
     */
    fun openResearchDetailAct(context: Context?, id: Int) {
        // The safe call means a null context starts nothing and fails silently.
        context?.startActivity(Intent(context, ResearchDetailListAct::class.java).apply {
            this.putExtra(ID, id)
        })
    }
}
