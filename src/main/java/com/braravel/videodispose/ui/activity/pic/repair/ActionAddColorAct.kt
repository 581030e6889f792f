/*
 * Builds the colorization screen on top of PicActionBaseAct. initView fills the shared layout with
 * a title, before/after labels, three tips and three example cases, then selects the first case.
 * type() and maxSize() supply values for the base class to read. When processing succeeds,
 * onActionFileSuc passes the new and original paths to the common result page.
 */
package com.braravel.videodispose.ui.activity.pic.repair

import com.github.siyamed.shapeimageview.RoundedImageView
import com.braravel.videodispose.R
import com.braravel.videodispose.ui.activity.pic.result.ResultCommonActivity
import com.braravel.videodispose.util.PageUtils
import com.braravel.videodispose.util.UmengEvent

/**
 * 描述 ：上色小技巧
 */
class ActionAddColorAct : PicActionBaseAct() {

    override fun initView() {
        super.initView()
        // Logs the "add_color" analytics key each time the view is set up, after the base setup
        // has run.
        UmengEvent.onEvent(this, "add_color")

        setHintTitle(
            "上色小技巧",
            "智能识别黑白图像内容并充填色彩使黑白图像变得鲜活",
            "一键上色",
            "黑白图像上色"
        )
        setActionHint("上色前", "上色后")
        setHintStr("所上色彩均为AI智能识别后充填，无法为其指定颜色")
        setHintStr("图像清晰度越高越容易识别哦，这样上色出来的效果会更好")
        setHintStr("如果是拍摄上传，从正上方垂直拍摄，避免倾斜反光")
        // Each setCase call binds one thumbnail view to three images: its thumbnail and a
        // left/right pair. Views case1 to case3 use the matching numbered resources.
        setCase(
            findViewById<RoundedImageView>(R.id.case1),
            R.mipmap.icon_add_color_1,
            R.mipmap.icon_add_color_action_1_left,
            R.mipmap.icon_add_color_action_1_right
        )
        setCase(
            findViewById<RoundedImageView>(R.id.case2),
            R.mipmap.icon_add_color_2,
            R.mipmap.icon_add_color_action_2_left,
            R.mipmap.icon_add_color_action_2_right
        )
        setCase(
            findViewById<RoundedImageView>(R.id.case3),
            R.mipmap.icon_add_color_3,
            R.mipmap.icon_add_color_action_3_left,
            R.mipmap.icon_add_color_action_3_right
        )
        // Runs after all three setCase calls, so case1 is already configured when it is clicked in
        // code to make it the default selection.
        onClick(findViewById<RoundedImageView>(R.id.case1))
    }

    override fun type(): Int {
        return 7
    }

    /**
     * Overrides the base size limit. Only this screen and ActionEnlargeAct override it; the value
     * here is a quarter of the enlarge screen's 2560000.
     */
    override fun maxSize(): Long {
        return 640000
    }

    override fun onActionFileSuc(newPath: String, oldPath: String) {
        // Passes the coloring label, then the new path before the old one, and routes to
        // ResultCommonActivity.
        PageUtils.openPicActionFinish(
            this,
            true,
            "上色",
            newPath,
            oldPath,
            ResultCommonActivity::class.java
        )
    }
}
