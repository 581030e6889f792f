/*
 * Builds the clarity-enhancement screen on top of PicActionBaseAct. initView sets the title text,
 * the before/after labels, two tips and three example cases, then selects case1. type() identifies
 * the operation to the base class. On success, the result paths go to the common result page. No
 * maxSize override exists here, so the base class's limit applies.
 */
package com.braravel.videodispose.ui.activity.pic.repair

import com.github.siyamed.shapeimageview.RoundedImageView
import com.braravel.videodispose.R
import com.braravel.videodispose.ui.activity.pic.result.ResultCommonActivity
import com.braravel.videodispose.util.PageUtils
import com.braravel.videodispose.util.UmengEvent

/**
 * 描述 ：清晰度增强
 */
class ActionDefinitionAct : PicActionBaseAct() {

    override fun initView() {
        super.initView()
        // Logs the analytics key "repairAI", which does not follow the screen's own naming.
        UmengEvent.onEvent(this, "repairAI")

        setHintTitle(
            "增强小提示",
            "对模糊图像优化，使画面细节更加清晰自然",
            "一键增强",
            "清晰度增强"
        )
        setActionHint("增强前", "增强后")
        // Only two tips are added here, unlike the three on the coloring and repair screens.
        setHintStr("因压缩、拍摄和滤镜所导致的模糊图片增强效果较好")
        setHintStr("如果是拍摄上传，被拍摄物本身清晰度较差时增强效果不太明显哦")
        setCase(
            findViewById<RoundedImageView>(R.id.case1),
            R.mipmap.icon_definition_1,
            R.mipmap.icon_definition_action_1_left,
            R.mipmap.icon_definition_action_1_right
        )
        setCase(
            findViewById<RoundedImageView>(R.id.case2),
            R.mipmap.icon_definition_2,
            R.mipmap.icon_definition_action_2_left,
            R.mipmap.icon_definition_action_2_right
        )
        setCase(
            findViewById<RoundedImageView>(R.id.case3),
            R.mipmap.icon_definition_3,
            R.mipmap.icon_definition_action_3_left,
            R.mipmap.icon_definition_action_3_right
        )
        // Comes after the setCase calls, so the clicked view already has its case images.
        onClick(findViewById<RoundedImageView>(R.id.case1))
    }

    /**
     * Read by the base class as this screen's operation value.
     */
    override fun type(): Int {
        return 1
    }

    override fun onActionFileSuc(newPath: String, oldPath: String) {
        // Hands the enhancement label and the new and old paths, in that order, to the common
        // result page.
        PageUtils.openPicActionFinish(
            this,
            true,
            "增强",
            newPath,
            oldPath,
            ResultCommonActivity::class.java
        )
    }
}
