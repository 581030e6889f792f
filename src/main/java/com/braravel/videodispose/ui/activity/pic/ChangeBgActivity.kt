/*
 * Replaces the background of the picture passed in the intent. That picture goes through
 * picRepairController for a brush cutout, and the returned foreground, actionBitmap, is added to
 * the sticker panel above whatever mainBitmap holds. A background comes from the default images
 * delivered to getDefaultBackSuc, from a gallery pick in onResult, or from a blank 1080x1920
 * bitmap. Each of these sets mainBitmap and then calls setBackground. Once a foreground exists,
 * setBackground rebuilds mainBitmap at the foreground's size; before that, a reset call starts the
 * cutout. Saving combines mainBitmap with the sticker panel and opens the result page.
 */
package com.braravel.videodispose.ui.activity.pic

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.braravel.baselib.utils.GlideUtils
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.R
import com.braravel.videodispose.db.UserUtils
import com.braravel.videodispose.mvp.controller.PicAddWaterController
import com.braravel.videodispose.mvp.controller.PicChangeBackGroundController
import com.braravel.videodispose.mvp.controller.PicRepairController
import com.braravel.videodispose.mvp.impl.ActionFileImpl
import com.braravel.videodispose.mvp.impl.PicChangeBackImpl
import com.braravel.videodispose.ui.activity.SaveSucCloseAct
import com.braravel.videodispose.ui.activity.pic.result.ResultCommonActivity
import com.braravel.videodispose.util.BitmapUtils
import com.braravel.videodispose.util.PageUtils
import com.braravel.videodispose.util.PictureUtils
import com.braravel.videodispose.util.UmengEvent
import com.braravel.videodispose.view.TitleLayout
import com.braravel.videodispose.view.pic.zoom.ImageViewTouch
import com.braravel.videodispose.view.pic.zoom.ImageViewTouchBase
import com.braravel.videodispose.view.water.ChangeBackgroundView
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener

import java.net.URL

class ChangeBgActivity: SaveSucCloseAct() , PicChangeBackImpl,
    ActionFileImpl,OnResultCallbackListener<LocalMedia>, View.OnClickListener{

    private var picRepairController:PicRepairController?=null
    /**
     * Holds the intent's picture at first and then whichever background was chosen; it is both
     * what is displayed and what is saved.
     */
    private var mainBitmap:Bitmap?=null//原始图片
    /**
     * The cutout foreground decoded in onActionFileSuc. It stays null until the first cutout
     * finishes, and its size then sets the size of every later background.
     */
    var actionBitmap:Bitmap?=null
    private var picChangeBackGroundController:PicChangeBackGroundController?=null
    private var picAddWaterController:PicAddWaterController?=null//保存控制器

    override fun statusBarView(): View? {
        return findViewById<TitleLayout>(R.id.title_layout)
    }

    override fun initView() {
        setContentLayout(R.layout.activity_change_bg)
        findViewById<TitleLayout>(R.id.title_layout).setActivity(this)
        findViewById<TitleLayout>(R.id.title_layout).nextBtn.setOnClick(this)
        findViewById<LinearLayout>(R.id.add_img_layout).setOnClick(this)
        UmengEvent.onEvent(this,"ChangeBg")

        //控制器
        picRepairController=PicRepairController(this,this,false)
        picChangeBackGroundController= PicChangeBackGroundController(this,this)
        picChangeBackGroundController?.getDefaultBack()
        picAddWaterController= PicAddWaterController()

        // Only displays the original picture here: with actionBitmap still null and isReset false,
        // no cutout starts yet.
        mainBitmap= BitmapUtils.getBitmapFormLoctionPath(this,PageUtils.getPath(intent))//初始化原始图片
        setBackground(false)
    }

    //设置背景和摘要效果
    fun setBackground(isReset:Boolean){
        // If decoding failed, mainBitmap is null and the method changes nothing on screen.
        if (mainBitmap!=null) {
            if (actionBitmap!=null) {
                // For example, once the foreground is 1080x1920, a picked 3000x2000 photo is
                // rebuilt by BitmapUtils.createBitmap at 1080x1920, so the background matches the
                // foreground.
                mainBitmap = BitmapUtils.createBitmap(mainBitmap!!, actionBitmap!!.width, actionBitmap!!.height)
            }else if (isReset){
                //笔刷摘要
                picRepairController?.startAction(arrayListOf<LocalMedia>().apply {
                    val local= LocalMedia()
                    local.realPath= PageUtils.getPath(intent)
                    add(local)
                },2)
            }
            findViewById<ImageViewTouch>(R.id.main_image).setImageBitmap(mainBitmap)
            // 设置缩放类型为fit_to_screen
            findViewById<ImageViewTouch>(R.id.main_image).displayType =
                ImageViewTouchBase.DisplayType.FIT_TO_SCREEN
        }
    }

    //选中图片回调
    override fun onResult(result: MutableList<LocalMedia>) {
        // Clears the selection mark on every default background, since a gallery picture now takes
        // their place.
        for (i in 0 until findViewById<LinearLayout>(R.id.back_layout).childCount) {
            findViewById<LinearLayout>(R.id.back_layout).getChildAt(i).findViewById<View>(R.id.select_background)?.visibility=View.GONE
        }
        mainBitmap=BitmapUtils.getBitmapFormLoctionPath(this, PictureUtils.getPicture(result))
        setBackground(true)
    }
    override fun onCancel() {
    }

    override fun onClick(view: View) {
        when(view.id){
            findViewById<TitleLayout>(R.id.title_layout).nextBtn.id->{
                //保存页面
                picAddWaterController?.saveBitmap(this,mainBitmap,findViewById(R.id.main_image),findViewById<ChangeBackgroundView>(R.id.sticker_panel))?.let { path ->
                    PageUtils.openPicActionFinish(this,false,"处理",path,PageUtils.getPath(intent),ResultCommonActivity::class.java)
                }
            }
            findViewById<LinearLayout>(R.id.add_img_layout).id->{
                //选择图片
                PictureUtils.openPic(this,1,ArrayList(),this)
            }
            else ->{
                // Only the inflated default-background views reach this branch, since apart from
                // the title button and add_img_layout they are the only views given this listener.
                for (i in 0 until findViewById<LinearLayout>(R.id.back_layout).childCount) {
                    findViewById<LinearLayout>(R.id.back_layout).getChildAt(i).findViewById<View>(R.id.select_background)?.visibility=View.GONE
                }
                changeBackGround(view)
            }
        }
    }


    //执行换背效果
    private fun changeBackGround(view: View) {
        // With no user logged in, nothing changes except the marks that onClick has already
        // cleared.
        if (UserUtils.getUserUtils(this).isLogin()){
            var bitmap=view.tag
            // The tag normally holds the bitmap stored by getDefaultBackSuc. Anything else is
            // replaced by a blank 1080x1920 bitmap, which is cached in the tag for later taps.
            if (bitmap==null || bitmap !is Bitmap){
                bitmap=BitmapUtils.createBitmap(1080,1920)
                view.tag=bitmap
            }
            mainBitmap=bitmap
            setBackground(true)
            view.findViewById<View>(R.id.select_background)?.visibility=View.VISIBLE
        }
    }

    //获取到默认背景图片
    override fun getDefaultBackSuc(data: Bitmap) {
        // The default image can arrive after the screen has started closing; in that case no view
        // is inflated.
        if (isFinishing) return
        val view=LayoutInflater.from(this).inflate(R.layout.layout_change_background_defind,null)
        GlideUtils.show(this,data,view.findViewById<ImageView>(R.id.image),GlideUtils.getOption())
        findViewById<LinearLayout>(R.id.back_layout).addView(view)
        // Keeps the bitmap on the view so that changeBackGround can reuse it when the view is
        // tapped.
        view.tag=data
        view.setOnClick(this)
    }


    //笔刷摘要成功 添加默认借鉴背景
    override fun onActionFileSuc(newPath: String, oldPath: String) {
        // Decoding from a URL is network I/O, so it runs on a new thread; views are touched only
        // inside the block posted to the main looper.
        Thread(Runnable {
            try {
                actionBitmap= URL(newPath).openStream().use { BitmapFactory.decodeStream(it) }
            }catch (e:Exception){}
            if (actionBitmap==null){
                actionBitmap=BitmapUtils.createBitmap(1080,1920)
            }
            // By now actionBitmap is set, so setBackground resizes the current background to it
            // before the foreground is added on top.
            Handler(Looper.getMainLooper()).post {
                setBackground(false)
                //添加借鉴图
                findViewById<ChangeBackgroundView>(R.id.sticker_panel).addBitImage(actionBitmap!!)
                disLoading()
            }
        }).start()
    }

}
