/*
 * Builds the lossless-enlarge screen on top of PicActionBaseAct. initView sets the title, the
 * before/after labels, two tips and three example cases, then selects case1. maxSize raises the
 * base class's limit for this screen. Unlike every other screen here, onActionFileSuc routes to
 * ResultEnlargeActivity instead of ResultCommonActivity.
 */
package com.braravel.videodispose.ui.activity.pic.repair

import com.github.siyamed.shapeimageview.RoundedImageView
import com.braravel.videodispose.R
import com.braravel.videodispose.ui.activity.pic.result.ResultEnlargeActivity
import com.braravel.videodispose.util.PageUtils
import com.braravel.videodispose.util.UmengEvent

/**
 * 描述 ：图像无损放大
 */
class ActionEnlargeAct : PicActionBaseAct() {

    override fun initView() {
        super.initView()
        // Logs the "enlarge" analytics key after the base setup.
        UmengEvent.onEvent(this, "enlarge")

        setHintTitle(
            "放大小提示",
            "将图像以中心放大两倍，并保持质量无损",
            "一键放大",
            "无损放大"
        )
        setActionHint("放大前", "放大后")
        // Tells users that the output is twice as large in size while keeping the aspect ratio.
        setHintStr("图像放大后尺寸也会变大两倍，但是不影响比例哦")
        setHintStr("不改变图像原图清晰度、色彩和内容本身细节")
        setCase(
            findViewById<RoundedImageView>(R.id.case1),
            R.mipmap.icon_enlarge_1,
            R.mipmap.icon_enlarge_action_1_left,
            R.mipmap.icon_enlarge_action_1_right
        )
        setCase(
            findViewById<RoundedImageView>(R.id.case2),
            R.mipmap.icon_enlarge_2,
            R.mipmap.icon_enlarge_action_2_left,
            R.mipmap.icon_enlarge_action_2_right
        )
        setCase(
            findViewById<RoundedImageView>(R.id.case3),
            R.mipmap.icon_enlarge_3,
            R.mipmap.icon_enlarge_action_3_left,
            R.mipmap.icon_enlarge_action_3_right
        )
        // Runs after the setCase calls, so case1 already has its images when it is selected by
        // default.
        onClick(findViewById<RoundedImageView>(R.id.case1))
    }

    override fun type(): Int {
        // Read by the base class as this screen's operation value.
        return 5
    }

    override fun maxSize(): Long {
        // Overrides the base size limit with 2560000, which is four times the coloring screen's
        // 640000.
        return 2560000
    }

    override fun onActionFileSuc(newPath: String, oldPath: String) {
        // Sends the enlarge label and the new and old paths to the enlarge-specific result page.
        PageUtils.openPicActionFinish(
            this,
            true,
            "放大",
            newPath,
            oldPath,
            ResultEnlargeActivity::class.java
        )
    }
}
