/*
 * Shows the image whose path comes in the intent and lets the user draw over areas on stack_view.
 * On the next button it runs PicDelImgController, then opens ResultCommonActivity with the new and
 * old paths. initView creates the controller with this activity as its ActionFileImpl callback, so
 * onActionFileSuc is the step that follows startDel.
 */
package com.braravel.videodispose.ui.activity.pic

import android.graphics.BitmapFactory
import android.view.View

import com.bumptech.glide.Glide
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.mvp.controller.PicDelImgController
import com.braravel.videodispose.mvp.impl.ActionFileImpl
import com.braravel.videodispose.ui.activity.SaveSucCloseAct
import com.braravel.videodispose.ui.activity.pic.result.ResultCommonActivity
import com.braravel.videodispose.util.PageUtils
import com.braravel.videodispose.util.UmengEvent
import kotlinx.android.synthetic.main.activity_hander_image_del.*

class HandleDelImageActivity : SaveSucCloseAct() ,View.OnClickListener, ActionFileImpl {

    override fun statusBarView(): View? {
        return title_layout
    }

    override fun initView() {
        setContentLayout(R.layout.activity_hander_image_del)
        UmengEvent.onEvent(this, "HandleDelImage")
        title_layout.setActivity(this)
        hint.text = "手指拖动画出水印位置，点击下一步即可\n（可以同一水印位置多画一层效果会好点儿）"
        title_layout.nextBtn.setOnClick(this)
        val path = PageUtils.getPath(intent)
        delController = PicDelImgController(this, path,stack_view,this)
        Glide.with(this).load(PageUtils.getPath(intent)).into(imageView)
        // decodeFile returns null for an unreadable file. initView then stops here, with the
        // controller and the Glide preview already set up but stack_view never given a main size.
        val bitmap = BitmapFactory.decodeFile(path) ?: return
        val height = bitmap.getHeight()
        val width = bitmap.getWidth()
        // Passes the decoded pixel size, not the on-screen size, so stack_view knows the full
        // image dimensions.
        stack_view.setMainSize(width,height)
    }

    override fun onClick(view: View) {
        if (view.id==title_layout.nextBtn.id){
            // The ?. call skips startDel while delController is still null.
            delController?.startDel()
        }
    }


    override fun onActionFileSuc(newPath: String, oldPath: String) {
        PageUtils.openPicActionFinish(this, false, "处理", newPath, oldPath, ResultCommonActivity::class.java,true)
    }

    private var delController:PicDelImgController?=null

}
