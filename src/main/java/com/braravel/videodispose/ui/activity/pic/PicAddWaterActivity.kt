/*
 * Lets the user put text or picture layers on a base image and save the result. The base bitmap is
 * loaded once in initView and shown in main_image. Text layers are edited in the fragment
 * container through a WaterTextView, whose AddWaterImpl callbacks come back to this activity.
 * Picked pictures go straight into add_water. On next, PicAddWaterController gets the base bitmap,
 * the image view and add_water, and a non-null returned path opens the result screen.
 */
package com.braravel.videodispose.ui.activity.pic

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View

import com.gyf.barlibrary.ImmersionBar
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.mvp.controller.PicAddWaterController
import com.braravel.videodispose.ui.activity.SaveSucCloseAct
import com.braravel.videodispose.ui.activity.pic.result.ResultCommonActivity
import com.braravel.videodispose.util.BitmapUtils
import com.braravel.videodispose.util.PageUtils
import com.braravel.videodispose.util.PictureUtils
import com.braravel.videodispose.util.SoftKeyBoardListener
import com.braravel.videodispose.util.UmengEvent
import com.braravel.videodispose.view.pic.zoom.ImageViewTouchBase
import com.braravel.videodispose.view.water.add.AddWaterImpl
import com.braravel.videodispose.view.water.add.WaterTextView
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import kotlinx.android.synthetic.main.activity_add_text.*

import java.util.ArrayList

class PicAddWaterActivity : SaveSucCloseAct(), OnResultCallbackListener<LocalMedia>, View.OnClickListener, AddWaterImpl {

    override fun statusBarView(): View? {
        return title_layout
    }

    override fun onCancel() {

    }

    override fun initView() {
        UmengEvent.onEvent(this, "img_add")
        setContentLayout(R.layout.activity_add_text)
        title_layout.setActivity(this)
        picAddWaterController = PicAddWaterController()
        // mainBitmap is kept as a field because the next button later passes this same bitmap to
        // saveBitmap.
        mainBitmap = BitmapUtils.getBitmapFormLoctionPath(this, PageUtils.getPath(intent))

        main_image.setImageBitmap(mainBitmap)
        main_image.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN)
        title_layout.nextBtn.setOnClick(this)
        addText.setOnClick(this)
        addImage.setOnClick(this)
        add_water.listener = this
    }

    override fun setStatusBarMode(view: View?, dark: Boolean) {
        ImmersionBar.with(this)
                .supportActionBar(false)//不显示库默认的ActionBar
                .navigationBarEnable(false)//不修改导航栏颜色
                .transparentBar()//透明状态栏和导航栏
                .statusBarDarkFont(false)//状态栏字体为浅色
                .titleBar(view)//解决状态栏和布局重叠问题
                .init()
    }


    override fun onClick(view: View) {
        when (view.id) {
            title_layout.nextBtn.id -> {
                // A null path leaves the user on this screen with no message. It can come from a
                // missing controller or from saveBitmap itself.
                var path: String? = picAddWaterController?.saveBitmap(this, mainBitmap, main_image,add_water )
                if (path != null) {
                    PageUtils.openPicActionFinish(this, false, "处理", path, PageUtils.getPath(intent), ResultCommonActivity::class.java)
                }

            }
            addText.id -> {
                // Each tap creates a new editor, and resetWater replaces whatever editor the
                // container held before.
                resetWater(WaterTextView(this))
            }
            addImage.id -> {
                // Opens the picker for a single picture, and the choice comes back to this
                // activity's onResult.
                PictureUtils.openPic(this, 1, ArrayList<LocalMedia>(), this)
            }
        }
    }

    override fun resetWater(view: WaterTextView) {
        fragment.visibility = View.VISIBLE
        view.listener = this
        // Clearing before adding keeps at most one editor in the container.
        fragment.removeAllViews()
        fragment.addView(view)
        SoftKeyBoardListener.setListener(this@PicAddWaterActivity, view)
        view.showSoftInput()
    }

    /**
     * Receives a bitmap with its WaterTextView and adds both to add_water. It then empties and
     * hides the container, so the next text layer starts from resetWater again.
     */
    override fun addWater(bitmap: Bitmap, view: WaterTextView) {
        add_water.addBitmap(bitmap,view)
        fragment.removeAllViews()
        fragment.visibility = View.GONE
    }

    override fun addWaterCancel() {
        // The editor view stays in the hidden container until the next resetWater removes it.
        fragment.visibility = View.GONE
    }


    /**
     * A null list from the picker is ignored. Otherwise the picked file is decoded and added with
     * a null editor view, unlike text layers, which carry their WaterTextView.
     */
    override fun onResult(result: MutableList<LocalMedia>?) {
        if (result == null) return
        add_water.addBitmap( BitmapFactory.decodeFile(PictureUtils.getPicture(result)),null)
    }

    private var picAddWaterController: PicAddWaterController? = null
    private var mainBitmap: Bitmap? = null

}
