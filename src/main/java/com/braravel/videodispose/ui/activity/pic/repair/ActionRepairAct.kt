/*
 * Builds the old-photo repair screen on top of PicActionBaseAct. initView sets the title text, the
 * before/after labels, three tips and three example cases, then selects case1. type() returns the
 * operation value that the base class reads. On success, onActionFileSuc opens the common result
 * page with the new and original paths. The base class's size limit is used unchanged.
 */
package com.braravel.videodispose.ui.activity.pic.repair

import com.github.siyamed.shapeimageview.RoundedImageView
import com.braravel.videodispose.R
import com.braravel.videodispose.ui.activity.pic.result.ResultCommonActivity
import com.braravel.videodispose.util.PageUtils
import com.braravel.videodispose.util.UmengEvent

/**
 * 描述 ：图片修复小技巧
 */
class ActionRepairAct : PicActionBaseAct() {

    override fun initView() {
        super.initView()
        // Logs the "repairImg" analytics key once per view setup.
        UmengEvent.onEvent(this, "repairImg")

        setHintTitle(
            "修复小技巧",
            "还原轻微旧损、模糊老照片",
            "一键修复",
            "图像修复"
        )
        setActionHint("修复前", "修复后")
        // The tips advise at most two people, with faces that are complete and not too small, shot
        // straight on.
        setHintStr("2人以内，面部完整无明显折痕和污染物修复效果较好")
        setHintStr("将要修复的人脸部分放大（照片中人脸部分不要过小）")
        setHintStr("如果是拍摄上传，从正上方垂直拍摄，避免倾斜反光")
        setCase(
            findViewById<RoundedImageView>(R.id.case1),
            R.mipmap.icon_repair_1,
            R.mipmap.icon_repair_action_1_left,
            R.mipmap.icon_repair_action_1_right
        )
        setCase(
            findViewById<RoundedImageView>(R.id.case2),
            R.mipmap.icon_repair_2,
            R.mipmap.icon_repair_action_2_left,
            R.mipmap.icon_repair_action_2_right
        )
        setCase(
            findViewById<RoundedImageView>(R.id.case3),
            R.mipmap.icon_repair_3,
            R.mipmap.icon_repair_action_3_left,
            R.mipmap.icon_repair_action_3_right
        )
        // Comes after the three setCase calls, so case1 is configured when it is clicked in code.
        onClick(findViewById<RoundedImageView>(R.id.case1))
    }

    override fun type(): Int {
        // Read by the base class to identify this screen's operation.
        return 4
    }

    override fun onActionFileSuc(newPath: String, oldPath: String) {
        // Passes the repair label and the new path before the old one to ResultCommonActivity.
        PageUtils.openPicActionFinish(
            this,
            true,
            "修复",
            newPath,
            oldPath,
            ResultCommonActivity::class.java
        )
    }
}
