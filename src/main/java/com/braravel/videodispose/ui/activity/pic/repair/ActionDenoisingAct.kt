/*
 * Builds the photo-denoising screen on top of PicActionBaseAct. initView sets the title text, the
 * before/after labels, two tips and three example cases, then clicks case1 to select it. type()
 * gives the base class its operation value. onActionFileSuc opens the common result page with both
 * image paths. The base class's size limit applies, because maxSize is not overridden.
 */
package com.braravel.videodispose.ui.activity.pic.repair

import com.github.siyamed.shapeimageview.RoundedImageView
import com.braravel.videodispose.R
import com.braravel.videodispose.ui.activity.pic.result.ResultCommonActivity
import com.braravel.videodispose.util.PageUtils
import com.braravel.videodispose.util.UmengEvent

/**
 * 描述 ：照片去噪
 */
class ActionDenoisingAct : PicActionBaseAct() {

    override fun initView() {
        super.initView()
        // Logs the "denoising" analytics key once per view setup.
        UmengEvent.onEvent(this, "denoising")

        setHintTitle(
            "去噪小提示",
            "在不影响照片原图细节的情况下去除噪点",
            "一键去噪",
            "照片去噪"
        )
        setActionHint("去噪前", "去噪后")
        // The tips tell users that only electronic noise in portrait photos is handled and that
        // sharpness, color and content are kept.
        setHintStr("只针对人像照片拍摄过程中所产生的电子噪点哦")
        setHintStr("不改变照片原图清晰度、色彩和拍摄内容本身细节")
        setCase(
            findViewById<RoundedImageView>(R.id.case1),
            R.mipmap.icon_denoising_1,
            R.mipmap.icon_denoising_action_1_left,
            R.mipmap.icon_denoising_action_1_right
        )
        setCase(
            findViewById<RoundedImageView>(R.id.case2),
            R.mipmap.icon_denoising_2,
            R.mipmap.icon_denoising_action_2_left,
            R.mipmap.icon_denoising_action_2_right
        )
        setCase(
            findViewById<RoundedImageView>(R.id.case3),
            R.mipmap.icon_denoising_3,
            R.mipmap.icon_denoising_action_3_left,
            R.mipmap.icon_denoising_action_3_right
        )
        // Placed after all three setCase calls, so case1 is configured before it is selected in
        // code.
        onClick(findViewById<RoundedImageView>(R.id.case1))
    }

    override fun type(): Int {
        // Read by the base class to identify which operation this screen runs.
        return 1
    }

    override fun onActionFileSuc(newPath: String, oldPath: String) {
        // Uses the denoising label, with the new path passed ahead of the original path.
        PageUtils.openPicActionFinish(
            this,
            true,
            "去噪",
            newPath,
            oldPath,
            ResultCommonActivity::class.java
        )
    }
}
