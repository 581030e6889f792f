/*
 * Displays a processed image and saves it. navigateToFinish keeps any bitmap in the static
 * cachedBitmap and navigates with the type plus, for a bean, its sourceUrl and processUrl.
 * setupContent loads processUrl, or cachedBitmap when processUrl is empty, and pressing ivView
 * reveals original_img until the finger lifts. Saving first runs a VIP check whose isVip and
 * isNotVip callbacks reach onPreCheck, which either hands processUrl to SaveFileImgController or
 * shows an exit dialog; a successful save opens a dialog that finishes the screen.
 */
package com.braravel.videodispose.ui.activity.pic

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.braravel.videodispose.R
import com.braravel.videodispose.mvp.model.DownSucBean
import com.braravel.videodispose.mvp.model.HanderImageBean
import com.braravel.videodispose.ui.BaseActivity
import com.braravel.videodispose.view.TitleLayout
import com.braravel.videodispose.view.pic.photo.PhotoView
import com.xiaojinzi.component.anno.FiledAutowiredAnno
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router

import com.bumptech.glide.Glide
import com.braravel.videodispose.dialog.SaveSucDialog
import com.braravel.videodispose.dialog.hint.HintListener
import com.braravel.videodispose.dialog.hint.HintDialog
import com.braravel.videodispose.mvp.controller.SaveFileImgController
import com.braravel.videodispose.mvp.controller.VipController
import com.braravel.videodispose.mvp.impl.VipImpl
import com.braravel.videodispose.mvp.impl.SaveFileImpl
import com.gyf.barlibrary.ImmersionBar
import com.braravel.baselib.utils.setOnClick

import com.braravel.baselib.utils.AppUtil

import org.greenrobot.eventbus.EventBus

@RouterAnno(path = "IMAGEHANDERFINISH")
class HandeFinishActivity : BaseActivity(), VipImpl, SaveFileImpl {


    companion object {
        /**
         * Being static, it outlives this activity. Each navigateToFinish call overwrites it, with
         * null when no bitmap is passed, and it is only read when processUrl is empty.
         */
        var cachedBitmap: Bitmap? = null
        fun navigateToFinish(bean: HanderImageBean?, activity: Activity?, bitmap: Bitmap?, type: Int) {
            cachedBitmap = bitmap
            // Without a bean only the type is passed, so the screen has no URLs and must rely on
            // cachedBitmap for its image.
            if (bean == null) {
                Router.with().host(g.m.a.b_2.a("")).path(g.m.a.b_2.a(""))
                    .putInt(g.m.a.b_2.a(""), type)
                    .navigate()
            } else {
                Router.with().host(g.m.a.b_2.a("")).path(g.m.a.b_2.a(""))
                    .putString(g.m.a.b_2.a(""), bean.sourceUrl)
                    .putString(g.m.a.b_2.a(""), bean.processUrl)
                    .putInt(g.m.a.b_2.a(""), type)
                    .navigate()
            }

        }
    }

    /**
     * Injected from the route. A value of 0 hides contrast_layout and any other value shows it;
     * for example, HandleImageActivity passes 1, so the layout is visible.
     */
    @FiledAutowiredAnno(value = "type")
    @JvmField
    var contrastMode: Int = 0

    @FiledAutowiredAnno(value = "sourceUrl")
    @JvmField
    var sourceUrl: String? = ""

    @FiledAutowiredAnno(value = "processUrl")
    @JvmField
    var processUrl: String? = ""

    var saveDialog: SaveSucDialog? = null
    private var exitDialog: HintDialog? = null
    var presenter: VipController? = null
    private var saver: SaveFileImgController? = null

    private var viewCache: HashMap<Int, View?>? = null


    override val layoutId: Int
        get() = R.layout.activity_hande_finish

    private fun setupTitle() {
        ImmersionBar.with(this).titleBar(findCachedView(R.id.title_layout)).init()
        (findCachedView(R.id.title_layout) as TitleLayout).setActivity(this)
    }

    override fun setupListeners() {
        //长按查看原图
        (findCachedView(R.id.ivView) as ImageView).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                (findCachedView(R.id.original_img) as PhotoView).visibility = View.VISIBLE
                (findCachedView(R.id.tvStatus) as TextView).text = g.m.a.b_2.a("")
            } else if (event.action == MotionEvent.ACTION_UP) {
                (findCachedView(R.id.original_img) as PhotoView).visibility = View.GONE
                (findCachedView(R.id.tvStatus) as TextView).text = g.m.a.b_2.a("")
            }
            // Returning true consumes the touch, which is what keeps the ACTION_UP event coming to
            // this listener after ACTION_DOWN.
            true
        }
        // 保存
        (findCachedView(R.id.tvSave) as TextView).setOnClick {
            // The saver is created before the VIP check so that onPreCheck(true) finds it. Both
            // controllers are built once and reused on later taps.
            if (saver == null)
                saver = SaveFileImgController(this, this)
            if (presenter == null) presenter = VipController(this, this)
            presenter?.checkVipStatus()
        }
    }


    /**
     * The dialog is built once and reused, and its texts and button styles are applied after show
     * on every call.
     */
    private fun showExitDialog() {
        if (exitDialog == null)
            exitDialog = HintDialog(this, object : HintListener {
                override fun onHintActionBack() {
                    // Confirming starts a navigation but does not finish this activity.
                    Router.with().host(g.m.a.b_2.a("")).path(g.m.a.b_2.a(""))
                        .navigate()
                }

                override fun onCancel() {
                }

            })
        exitDialog!!.show()
        exitDialog!!.setHint(g.m.a.b_2.a(""))
        exitDialog!!.setCancelMessage(
            g.m.a.b_2.a(""),
            AppUtil.getColor(this, R.color.gray_92),
            R.drawable.shape_grayea_13_67_left_bottom
        )
        exitDialog!!.setSureMessage(
            g.m.a.b_2.a(""),
            AppUtil.getColor(this, R.color.white),
            R.drawable.shape_bule3b_13_67_right_bottom
        )
    }

    override fun setupContent() {
        //根据模式展示对比图
        if (contrastMode == 0) {
            (findCachedView(R.id.contrast_layout) as LinearLayout).visibility = View.GONE
        } else {
            (findCachedView(R.id.contrast_layout) as LinearLayout).visibility = View.VISIBLE
        }

        //智能优化图
        if (TextUtils.isEmpty(processUrl)) {
            // An empty or null processUrl means a bitmap-only launch: cachedBitmap goes into
            // handler_img and original_img gets no image.
            Glide.with(this)
                .load(cachedBitmap).into(findCachedView(R.id.handler_img) as PhotoView)
        } else {
            // With URLs, processUrl fills handler_img and sourceUrl fills original_img, the view
            // the touch listener reveals. Both loads complete asynchronously.
            Glide.with(this)
                .load(processUrl).into(findCachedView(R.id.handler_img) as PhotoView)
            Glide.with(this)
                .load(sourceUrl).into(findCachedView(R.id.original_img) as PhotoView)
        }
        (findCachedView(R.id.original_img) as PhotoView).visibility = View.GONE

        (findCachedView(R.id.original_img) as PhotoView).enable()
        (findCachedView(R.id.original_img) as PhotoView).enableRotate()
        (findCachedView(R.id.handler_img) as PhotoView).enable()
        (findCachedView(R.id.handler_img) as PhotoView).enableRotate()
    }

    /**
     * 处理结束
     */
    override fun onSaveError() = onSaveEnd()

    override fun onSaveSuc(path: String?) = showSaving()

    /**
     * Restores the save button after a failed save so the user can try again.
     */
    fun onSaveEnd() {
        (findCachedView(R.id.tvSave) as TextView).text = g.m.a.b_2.a("")

        (findCachedView(R.id.tvSave) as TextView).isEnabled = true
    }

    /**
     * Disables the save button so a second save cannot start while the result dialog is up. It is
     * not re-enabled here because both dialog actions finish the activity.
     */
    fun showSaving() {
        (findCachedView(R.id.tvSave) as TextView).isEnabled = false

        if (saveDialog == null) {
            saveDialog = SaveSucDialog(context!!, object :
                HintListener {
                override fun onHintActionBack() {
                    finish()
                }

                override fun onCancel() {
                    // Cancel posts DownSucBean on the default EventBus before finishing, while the
                    // other action finishes without posting.
                    EventBus.getDefault().post(DownSucBean())
                    finish()

                }

            })
            // Neither back nor an outside touch dismisses the dialog, so the user must pick one of
            // its two actions.
            saveDialog?.setCanceledOnTouchOutside(false)
            saveDialog?.setCancelable(false)
        }

        saveDialog?.show()
        saveDialog?.setHint(g.m.a.b_2.a(""), g.m.a.b_2.a(""))


    }

    override fun onStart() {
        super.onStart()
    }

    override fun isVip() = onPreCheck(true)

    override fun isNotVip() = onPreCheck(false)

    override fun showLoading(str: String) {
        showLoading().setMessage(str)
    }

    override fun disLoading() {
        dismissLoading()
    }

    /**
     * When pass is true, processUrl is saved through saver. When it is false, any loading dialog
     * is dismissed and the exit dialog is shown instead.
     */
    fun onPreCheck(pass: Boolean) {
        if (pass) {
            saver?.saveFile(processUrl)
        } else {
            dismissLoading()
            showExitDialog()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initPage(savedInstanceState: Bundle?) {
        setupTitle()
        setupListeners()
        setupContent()
    }

    override fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    /**
     * Uses this class's own cache instead of the base one. Because null results are stored as
     * null, a missing id is searched again on each call.
     */
    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
