/*
 * Base for result screens that save a processed image once the user passes a login and VIP check.
 * A subclass calls super.initView first to create the dialogs and controllers, then setSaveAction
 * to bind the save button and the path to save. A tap checks login and asks the VIP controller for
 * status. The VIP callbacks then either save the file or show the VIP dialog, and the outcome
 * comes back through onSaveSuc or onSaveError. On destroy the file at the intent's new path is
 * deleted.
 */
package com.braravel.videodispose.ui.activity.pic.result

import android.view.View
import android.widget.TextView

import com.braravel.baselib.utils.ToastUtils
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.config.Config
import com.braravel.videodispose.db.UserUtils
import com.braravel.videodispose.dialog.SaveSucDialog
import com.braravel.videodispose.dialog.VipDialog
import com.braravel.videodispose.dialog.hint.HintListener
import com.braravel.videodispose.mvp.controller.SaveFileImgController
import com.braravel.videodispose.mvp.controller.VipController
import com.braravel.videodispose.mvp.impl.RewardImpl
import com.braravel.videodispose.mvp.impl.SaveFileImpl
import com.braravel.videodispose.mvp.impl.VipImpl
import com.braravel.videodispose.mvp.model.TypeEventMode
import com.braravel.videodispose.ui.activity.AppBaseAct
import com.braravel.videodispose.util.PageUtils

import java.io.File

import org.greenrobot.eventbus.EventBus

abstract class ResultBaseActivity : AppBaseAct(), VipImpl, SaveFileImpl,
    RewardImpl, HintListener, View.OnTouchListener, View.OnClickListener {

    private var savePath: String? = null
    private var savePicController: SaveFileImgController? = null
    private var vipController: VipController? = null
    private var saveView: TextView? = null
    private var dialog: SaveSucDialog? = null
    private var vipDialog: VipDialog? = null

    /**
     * Call after initView, since a tap uses vipController, which is null before then, so the tap
     * would do nothing.
     */
    fun setSaveAction(view: TextView, savePath: String) {
        this.saveView = view
        this.savePath = savePath
        view.setOnClick(this)
    }

    override fun initView() {
        dialog = SaveSucDialog(this, this)
        vipDialog = VipDialog(this, this)

        this.savePicController = SaveFileImgController(this, this)
        this.vipController = VipController(this, this)
    }

    override fun onClick(v: View?) {
        // When the user is not logged in the tap is ignored here.
        if (UserUtils.getUserUtils(this).isLogin(this)) {
            vipController?.checkVipStatus()
        }
    }

    override fun onSaveSuc(path: String?) {
        // The button is disabled after a successful save and only re-enabled by onSaveError, so
        // one screen saves the file once.
        saveView?.isEnabled = false
        dialog?.show()
        dialog?.setHint("已保存至相册", "重新编辑")
    }

    override fun onSaveError() {
        ToastUtils.show(this, "保存失败")
        saveView?.text = "保存失败"
        saveView?.isEnabled = true
    }

    override fun isVip() {
        savePicController?.saveFile(savePath)
    }

    override fun isNotVip() {
        vipDialog?.show()
    }

    override fun onRewardSuc() {
        // A reward only updates the VIP count through the controller; it does not save the file.
        vipController?.addVipNumber()
    }

    override fun onHintActionBack() {
        finish()
    }

    override fun onCancel() {
        // The event is posted before finish so listeners hear of the status change as this screen
        // closes.
        EventBus.getDefault().post(TypeEventMode(Config.EventBusDownStatusChange))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The processed file is removed on every destroy, whether or not it was saved to the
        // gallery.
        val path = PageUtils.getNewPath(intent)
        val file = File(path)
        if (file.exists()) {
            file.delete()
        }
    }
}
