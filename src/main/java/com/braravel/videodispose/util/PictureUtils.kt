/*
 * Opens the PictureSelector gallery for images or videos from either an Activity or a Fragment,
 * and turns its result into a single file path. All eight public overloads delegate to
 * openPicture. They differ in host, in media type and in how the result is delivered. Image
 * overloads pass through the caller's previous selection, while video overloads always start from
 * an empty selection. Given a listener, results come back through its callback. Otherwise the
 * request code is used, and the caller later passes resultCode and the Intent to getPicture.
 */
package com.braravel.videodispose.util

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.braravel.baselib.utils.GlideEngine
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener

/**
 * 打开相册选择
 */
object PictureUtils {

    fun openPic(
        activity: Activity,
        maxSelectNum: Int,
        data: List<LocalMedia?>,
        listener: OnResultCallbackListener<LocalMedia>
    ) {
        // requestion is 0 here but unused, because the non-null listener selects the callback
        // path.
        openPicture(activity, null, maxSelectNum, true, data, listener, 0)
    }

    fun openPic(
        fragment: Fragment,
        maxSelectNum: Int,
        data: List<LocalMedia?>,
        listener: OnResultCallbackListener<LocalMedia>
    ) {
        openPicture(null, fragment, maxSelectNum, true, data, listener, 0)
    }

    fun openPic(
        activity: Activity,
        maxSelectNum: Int,
        data: List<LocalMedia?>,
        requestion: Int
    ) {
        // With a null listener, openPicture delivers through forResult(requestion), so the result
        // arrives in the host's onActivityResult.
        openPicture(activity, null, maxSelectNum, true, data, null, requestion)
    }

    fun openPic(
        fragment: Fragment,
        maxSelectNum: Int,
        data: List<LocalMedia?>,
        requestion: Int
    ) {
        openPicture(null, fragment, maxSelectNum, true, data, null, requestion)
    }

    fun openVideo(
        activity: Activity,
        maxSelectNum: Int,
        listener: OnResultCallbackListener<LocalMedia>
    ) {
        // Video selection never carries earlier picks, so a fresh empty list is passed.
        openPicture(activity, null, maxSelectNum, false, ArrayList<LocalMedia>(), listener, 0)
    }

    fun openVideo(
        fragment: Fragment,
        maxSelectNum: Int,
        listener: OnResultCallbackListener<LocalMedia>
    ) {
        openPicture(null, fragment, maxSelectNum, false, ArrayList<LocalMedia>(), listener, 0)
    }

    fun openVideo(
        activity: Activity,
        maxSelectNum: Int,
        requestion: Int
    ) {
        openPicture(activity, null, maxSelectNum, false, ArrayList<LocalMedia>(), null, requestion)
    }

    fun openVideo(
        fragment: Fragment,
        maxSelectNum: Int,
        requestion: Int
    ) {
        openPicture(null, fragment, maxSelectNum, false, ArrayList<LocalMedia>(), null, requestion)
    }


    /**
     * 打开相册
     * selectorType true 图片，false 视频
     */
    private fun openPicture(
        activity: Activity?,
        fragment: Fragment?,
        maxSelectNum: Int,
        selectorType: Boolean,
        data: List<LocalMedia?>,
        listener: OnResultCallbackListener<LocalMedia>?,
        requestion: Int
    ) {
        // activity wins when both are non-null, and if both are null no selector is created and
        // the call does nothing.
        var selector: PictureSelector? = null
        if (activity != null) {
            selector = PictureSelector.create(activity)
        } else if (fragment != null) {
            selector = PictureSelector.create(fragment)
        }
        if (selector != null) {
            // maxSelectNum chooses the mode: 1 or less gives SINGLE, for example 3 gives MULTIPLE.
            // The camera button appears only in image mode, and video picks are capped at 1
            // whatever maxSelectNum is.
            val selectModel =
                selector.openGallery(if (selectorType) PictureMimeType.ofImage() else PictureMimeType.ofVideo())
                    ?.imageEngine(GlideEngine.createGlideEngine())
                    ?.isWeChatStyle(true)// 是否WeChat代码风格
                    ?.isUseCustomCamera(false)// 是否自定义相机UI
                    ?.isMaxSelectEnabledMask(true)// 选择数到了时，是否显示蒙层
                    ?.maxSelectNum(maxSelectNum)// 可选择总数
                    ?.minSelectNum(1)// 图片或视频最小选择数量,需要与minVideoSelectNum一起使用
                    ?.maxVideoSelectNum(1)// 视频最大选择数量
                    ?.imageSpanCount(3)// 每行显示个数
                    ?.isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                    ?.isOriginalImageControl(false)
                    ?.selectionMode(if (maxSelectNum <= 1) PictureConfig.SINGLE else PictureConfig.MULTIPLE)// 多选 or 单选
                    ?.isSingleDirectReturn(true)
                    ?.isPreviewImage(true)// 是否可预览图片
                    ?.isCamera(selectorType)// 是否显示拍照按钮
                    ?.isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    ?.isEnableCrop(false)// 是否裁剪
                    ?.isCompress(false)// 是否压缩
                    ?.synOrAsy(true)//同步true或异步false 压缩 默认同步
                    ?.isOpenClickSound(false)// 是否开启点击声音
                    ?.selectionData(data)// 是否传入已选图片
            // 结果回调onActivityResult code onResultCallbackListener
            if (listener != null)
                // The listener path takes priority, and requestion is only used when no listener
                // was given.
                selectModel?.forResult(listener)
            else
                selectModel?.forResult(requestion)
        }
    }

    /**
     * 获取图片
     */
    fun getPicture(data: LocalMedia): String? {
        // The path comes from the media's realPath and is null if that field is null.
        return data.realPath
    }

    fun getPicture(resultCode: Int, data: Intent): String? {
        // A cancelled or failed result returns an empty string rather than null, and only the
        // first selected item is used.
        if (resultCode != Activity.RESULT_OK) return ""
        val selectList = PictureSelector.obtainMultipleResult(data)
        if (selectList.isNullOrEmpty()) return ""
        val obj = selectList[0]
        return getPicture(obj)
    }

    fun getPicture(data: List<LocalMedia>): String? {
        // An empty list also gives an empty string, and with several items only the first one's
        // path is returned.
        if (data.isEmpty()) return ""
        return getPicture(data[0])
    }
}
