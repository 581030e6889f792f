/*
 * Hosts a screen showing up to three example images and a button that opens a picture picker.
 * Subclasses set the texts and the example images through the protected setters and supply type()
 * and, if needed, maxSize(). Tapping an example highlights it and shows its before and after pair.
 * The picked media comes back through onResult and goes, with type() and maxSize(), to the
 * controller made in initView.
 */
package com.braravel.videodispose.ui.activity.pic.repair

import android.view.LayoutInflater
import android.view.View

import com.github.siyamed.shapeimageview.RoundedImageView
import com.braravel.baselib.utils.AppUtil
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.mvp.controller.PicRepairController
import com.braravel.videodispose.mvp.impl.ActionFileImpl
import com.braravel.videodispose.ui.activity.SaveSucCloseAct
import com.braravel.videodispose.util.PictureUtils
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import kotlinx.android.synthetic.main.activity_repair_into.*
import kotlinx.android.synthetic.main.item_repair_into.view.*

abstract class PicActionBaseAct : SaveSucCloseAct(), View.OnClickListener, OnResultCallbackListener<LocalMedia>,
    ActionFileImpl {

    // Example image views in tap order; the index of each one picks its drawables from the two
    // lists below.
    private val resList = arrayListOf<RoundedImageView>()
    // Filled by setCase in call order, so entry i belongs to resList[i] only if subclasses call
    // setCase for case1, case2 and case3 in that order.
    private val actionLeftResList = arrayListOf<Int>()
    private val actionRightResList = arrayListOf<Int>()

    // Null until initView runs, so the safe calls in onResult do nothing before setup.
    protected var repairController: PicRepairController? = null

    override fun onCancel() {

    }

    override fun initView() {
        setContentLayout(R.layout.activity_repair_into)
        title_layout.setActivity(this)
        repairController = PicRepairController(this, this, true)

        resList.add(case1)
        resList.add(case2)
        resList.add(case3)
        resList.forEach {
            it.setOnClick(this)
        }
        btnRepair.setOnClick(this)
    }

    override fun statusBarView(): View? {
        return title_layout
    }

    protected fun setHintTitle(hintTitle: String, actionTitle: String, buttonStr: String, title: String) {
        hint_title.text = hintTitle
        action_title.text = actionTitle
        btnRepair.text = buttonStr
        title_layout.setTitle(title)
    }

    protected fun setActionHint(leftText: String, rightText: String) {
        action_view.leftText = leftText
        action_view.rightText = rightText
    }

    // Each call inflates a new tip row and appends it to main_layout, so two calls add two rows;
    // with no parent given to inflate, the row's root layout params are ignored and addView uses
    // defaults.
    protected fun setHintStr(str: String) {
        val v = LayoutInflater.from(this).inflate(R.layout.item_repair_into, null)
        v.tvTip?.let {
            it.text = str
        }
        main_layout.addView(v)
    }

    // The image view is not stored here; its drawables are matched to a tap only by the order of
    // setCase calls.
    protected fun setCase(caseImg: RoundedImageView, resId: Int, actionLeftRes: Int, actionRightRes: Int) {
        caseImg.setImageResource(resId)
        actionLeftResList.add(actionLeftRes)
        actionRightResList.add(actionRightRes)
    }

    abstract fun type(): Int
    // Passed unchanged to startAction; subclasses that do not override it send -1.
    open fun maxSize(): Long = -1

    override fun onClick(view: View) {
        if (btnRepair.id == view.id) {
            // This activity is the picker callback, so the chosen media arrives in onResult, or
            // onCancel if the user backs out.
            PictureUtils.openPic(this, 1, arrayListOf(), this)
        } else {
            // Highlight the selected case and show its before/after preview
            val size = resList.size
            for (index in 0 until size) {
                val item = resList[index]
                if (item.id == view.id) {
                    // Setting alpha 1 on the tapped view and 0 on all others keeps exactly one
                    // example highlighted.
                    item.setBorderAlpha(1f)
                    // If fewer setCase calls than example views were made, a tapped unpaired
                    // example is still highlighted but the preview keeps its previous images.
                    if (index < actionLeftResList.size && index < actionRightResList.size) {
                        action_view.drawableLeft = AppUtil.getDrawable(this, actionLeftResList[index])
                        action_view.drawableRight = AppUtil.getDrawable(this, actionRightResList[index])
                        action_view.setArrowImage(resources, R.mipmap.icon_repair_arrow)
                    }
                } else {
                    item.setBorderAlpha(0f)
                }
            }
        }
    }

    override fun onResult(result: MutableList<LocalMedia>?) {
        if (result == null) {
            // A null result reports an error through the controller instead of starting the
            // action.
            repairController?.onError("文件解析异常")
        } else {
            repairController?.startAction(result, type(), maxSize())
        }
    }
}
