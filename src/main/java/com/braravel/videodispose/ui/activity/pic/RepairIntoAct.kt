/*
 * Lets the user preview a photo-repair mode through three sample thumbnails, then pick one picture
 * and hand it to PicRepairController, opening a result screen when the controller reports success.
 * The routed repairType chooses between two sets of images and texts. initPage fills the views,
 * wires the clicks and registers for bus events. The picked picture arrives in onActivityResult,
 * which shows loading and starts the controller. The controller answers through the ActionFileImpl
 * callbacks, and a DownSucBean event closes this screen.
 */
package com.braravel.videodispose.ui.activity.pic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.braravel.baselib.utils.AppUtil
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.adapter.ImageAdapter
import com.braravel.videodispose.db.UserUtils
import com.braravel.videodispose.mvp.controller.PicRepairController
import com.braravel.videodispose.mvp.impl.ActionFileImpl
import com.braravel.videodispose.util.PictureUtils
import com.gyf.barlibrary.ImmersionBar
import com.luck.picture.lib.entity.LocalMedia

import com.braravel.videodispose.R
import com.braravel.videodispose.mvp.model.DownSucBean
import com.braravel.videodispose.mvp.model.HanderImageBean
import com.braravel.videodispose.ui.BaseActivity
import com.braravel.videodispose.util.NotScrollGridLayoutManager
import com.xiaojinzi.component.anno.FiledAutowiredAnno
import com.xiaojinzi.component.anno.RouterAnno

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_repair_into.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@RouterAnno(path = "RepairInto")
class RepairIntoAct : BaseActivity() , ActionFileImpl {

    /**
     * Filled from the router's "type" parameter. 1 selects one image and text set and any other
     * value the other. The same value is also passed to the picker and the controller.
     */
    @FiledAutowiredAnno("type")
    @JvmField
    var repairType: Int = 1

    private val adapter = ImageAdapter()


    /**
     * Created on the first picked picture and reused for later picks.
     */
    var presenter: PicRepairController? = null


    /**
     * Set only when the picker returns RESULT_OK with data.
     */
    private var imagePath: String? = null

    override val layoutId: Int get() = R.layout.activity_repair_into

    override fun initPage(bundle: Bundle?) {
        ImmersionBar.with(this).titleBar(title_layout).init()
        title_layout.setActivity(this)
        // A span count of 1 makes the grid a single column of hint rows.
        recyclerView.layoutManager = NotScrollGridLayoutManager(this,1)
        recyclerView.adapter = adapter

        // For example, repairType 2 gets three hint rows, while 1 gets two rows and also a title
        // from the same decoder call.
        if (repairType != 1){
            bv.drawableLeft = AppUtil.getDrawable(this, R.mipmap.old_photo_11)
            bv.drawableRight = AppUtil.getDrawable(this, R.mipmap.old_photo_13)
            civ1.setImageResource(R.mipmap.ai_photo_1)
            civ2.setImageResource(R.mipmap.ai_photo_2)
            civ3.setImageResource(R.mipmap.ai_photo_3)
            case1.setImageResource(R.mipmap.icon_case1)
            case2.setImageResource(R.mipmap.icon_case2)
            case3.setImageResource(R.mipmap.icon_case3)
            case4.setImageResource(R.mipmap.icon_case4)

            hint.text = g.m.a.b_2.a("")
            adapter.addData(g.m.a.b_2.a(""))
            adapter.addData(g.m.a.b_2.a(""))
            adapter.addData(g.m.a.b_2.a(""))
        }else{
            hint.text = g.m.a.b_2.a("")
            bv.drawableLeft = AppUtil.getDrawable(this, R.mipmap.old_photo_12)
            bv.drawableRight = AppUtil.getDrawable(this, R.mipmap.old_photo_14)
            title_layout.setTitle(g.m.a.b_2.a(""))
            civ1.setImageResource(R.mipmap.ai_photo_11)
            civ2.setImageResource(R.mipmap.ai_photo_21)
            civ3.setImageResource(R.mipmap.ai_photo_31)
            case1.setImageResource(R.mipmap.icon_case11)
            case2.setImageResource(R.mipmap.icon_case21)
            case3.setImageResource(R.mipmap.icon_case31)
            case4.setImageResource(R.mipmap.icon_case41)

            adapter.addData(g.m.a.b_2.a(""))
            adapter.addData(g.m.a.b_2.a(""))
        }

        bv.setArrowImage(resources,R.mipmap.repair_arrow)

        setupListeners()

        registerEventBus()
    }


    private fun registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so repeated calls are guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun setupListeners() {
        // The first thumbnail starts checked, matching the image pair set in initPage.
        civ1.showChecked()
        // Each thumbnail clears all three checks, checks itself and swaps the image pair. The
        // resource suffix depends on the mode, for example 11/13 when repairType is not 1 and
        // 12/14 when it is.
        civ1.setOnClickListener {
            resetCheckImages()
            civ1.showChecked()

            if (repairType != 1){
                bv.drawableLeft = AppUtil.getDrawable(this, R.mipmap.old_photo_11)
                bv.drawableRight = AppUtil.getDrawable(this, R.mipmap.old_photo_13)
            }else{
                bv.drawableLeft = AppUtil.getDrawable(this, R.mipmap.old_photo_12)
                bv.drawableRight = AppUtil.getDrawable(this, R.mipmap.old_photo_14)
            }
        }

        civ2.setOnClickListener {
            resetCheckImages()
            civ2.showChecked()

            if (repairType != 1){
                bv.drawableLeft = AppUtil.getDrawable(this, R.mipmap.old_photo_21)
                bv.drawableRight = AppUtil.getDrawable(this, R.mipmap.old_photo_23)
            }else{
                bv.drawableLeft = AppUtil.getDrawable(this, R.mipmap.old_photo_22)
                bv.drawableRight = AppUtil.getDrawable(this, R.mipmap.old_photo_24)
            }
        }

        civ3.setOnClickListener {
            resetCheckImages()
            civ3.showChecked()

            if (repairType != 1){
                bv.drawableLeft = AppUtil.getDrawable(this, R.mipmap.old_photo_31)
                bv.drawableRight = AppUtil.getDrawable(this, R.mipmap.old_photo_33)
            }else{
                bv.drawableLeft = AppUtil.getDrawable(this, R.mipmap.old_photo_32)
                bv.drawableRight = AppUtil.getDrawable(this, R.mipmap.old_photo_34)
            }
        }

        btnRepair.setOnClick {
            // The picker opens only for a logged-in user; otherwise this click does nothing
            // further here.
            if (UserUtils.getUserUtils(this).isLogin(this)){
                // Asks for one picture with no preselected items, passing the mode along.
                PictureUtils.openPic(this,1, arrayListOf() , repairType)

            }
        }
    }

    private fun resetCheckImages() {
        civ1.showUnchecked()
        civ2.showUnchecked()
        civ3.showUnchecked()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked, so any OK result carrying data is read as a picked picture.
        if (data != null && resultCode == Activity.RESULT_OK) {
            imagePath = PictureUtils.getPicture(resultCode,data)
        } else {
            return
        }

        // A null or empty path returns before showLoading, so no loading indicator is left open.
        if (TextUtils.isEmpty(imagePath)){
            return
        }

        showLoading()

        if (presenter == null){
            // The activity is passed both as context and as the ActionFileImpl callback target.
            presenter = PicRepairController(this,this,true)
        }
        // The single path is wrapped in a one-item LocalMedia list together with the mode.
        presenter?.startAction(arrayListOf(LocalMedia().apply { realPath = imagePath }),repairType)

    }

    override fun setupContent() {

    }

    override fun showLoading(str: String) {
        // Shows loading, then replaces its message with the text the controller supplies.
        showLoading().setMessage(str)
    }

    override fun disLoading() {
        dismissLoading()
    }

    override fun onActionFileSuc(newPath: String, oldPath: String) {
        // Loading is closed before the result screen opens, which receives both the new and the
        // old path.
        dismissLoading()
        HandeFinishActivity.navigateToFinish(HanderImageBean(newPath, oldPath),this,null,1)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration at the end of initPage.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bean: DownSucBean) {
        finish()
    }
}
