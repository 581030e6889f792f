/*
 * Builds the stretch-restore screen on top of PicActionBaseAct. initView sets the title text, the
 * before/after labels, two tips and three example cases, then selects case1. type() supplies the
 * operation value to the base class. onActionFileSuc sends the new and original paths to the
 * common result page. No size-limit override exists, so the base class's maxSize applies.
 */
package com.braravel.videodispose.ui.activity.pic.repair

import com.github.siyamed.shapeimageview.RoundedImageView
import com.braravel.videodispose.R
import com.braravel.videodispose.ui.activity.pic.result.ResultCommonActivity
import com.braravel.videodispose.util.PageUtils
import com.braravel.videodispose.util.UmengEvent

/**
 * 描述 ：拉伸图像恢复正常
 */
class ActionStretchingAct : PicActionBaseAct() {

    override fun initView() {
        super.initView()
        // Logs the "stretch" analytics key after the base setup has run.
        UmengEvent.onEvent(this, "stretch")

        setHintTitle(
            "恢复小提示",
            "将比例拉伸过度的图片恢复为正常",
            "一键恢复",
            "拉伸恢复"
        )
        setActionHint("恢复前", "恢复后")
        // The tips name the typical sources, such as video screenshots, cover images and web
        // pictures, and note that detail is kept.
        setHintStr("常用于视频截图、封面图、网络图片等")
        setHintStr("不改变图像原图清晰度、色彩和内容本身细节")
        setCase(
            findViewById<RoundedImageView>(R.id.case1),
            R.mipmap.icon_stretching_1,
            R.mipmap.icon_stretching_action_1_left,
            R.mipmap.icon_stretching_action_1_right
        )
        setCase(
            findViewById<RoundedImageView>(R.id.case2),
            R.mipmap.icon_stretching_2,
            R.mipmap.icon_stretching_action_2_left,
            R.mipmap.icon_stretching_action_2_right
        )
        setCase(
            findViewById<RoundedImageView>(R.id.case3),
            R.mipmap.icon_stretching_3,
            R.mipmap.icon_stretching_action_3_left,
            R.mipmap.icon_stretching_action_3_right
        )
        // Placed after all the setCase calls, so case1 has its images when it is selected as the
        // default.
        onClick(findViewById<RoundedImageView>(R.id.case1))
    }

    override fun type(): Int {
        // Read by the base class as the operation value for this screen.
        return 6
    }

    override fun onActionFileSuc(newPath: String, oldPath: String) {
        // Passes the restore label, then the new and old paths, to ResultCommonActivity.
        PageUtils.openPicActionFinish(
            this,
            true,
            "恢复",
            newPath,
            oldPath,
            ResultCommonActivity::class.java
        )
    }
}
