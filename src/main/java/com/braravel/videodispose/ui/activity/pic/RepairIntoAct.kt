package com.braravel.videodispose.ui.activity.pic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import app.module.core.StringDecoder
import app.module.core.adapter.ImageAdapter
import app.module.core.mvp.contract.RepairContract
import app.module.core.mvp.presenter.RepairPresenter
import app.module.core.util.ImagePicker
import app.module.core.util.LoginChecker
import app.module.core.util.StatusBarUtil
import app.widget.click.ext.clicks

import com.braravel.videodispose.R
import com.braravel.videodispose.mvp.model.DefaultBackBean
import com.braravel.videodispose.mvp.model.DownSucBean
import com.braravel.videodispose.mvp.model.HanderImageBean
import com.braravel.videodispose.ui.BaseActivity
import com.braravel.videodispose.util.NotScrollGridLayoutManager
import com.xiaojinzi.component.anno.FiledAutowiredAnno
import com.xiaojinzi.component.anno.RouterAnno

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_repair_into.*

import lib.base.kit.android.common.res.util.DrawableUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import u.b.a.c_2

@RouterAnno(path = "RepairInto")
class RepairIntoAct : BaseActivity() , RepairContract.View {

    @FiledAutowiredAnno("type")
    @JvmField
    var repairType: Int = 1

    private val adapter = ImageAdapter()


    var presenter: RepairContract? = null


    private var imagePath: String? = null

    override fun getLayoutId(): Int = R.layout.activity_repair_into

    override fun initPage(bundle: Bundle?) {
        StatusBarUtil.setTitleBar(this,title_layout)
        title_layout.setActivity(this)
        recyclerView.layoutManager = NotScrollGridLayoutManager(this,1)
        recyclerView.adapter = adapter

        if (repairType != 1){
            bv.setDrawableLeft(DrawableUtil.getDrawable(R.mipmap.old_photo_11))
            bv.setDrawableRight(DrawableUtil.getDrawable(R.mipmap.old_photo_13))
            civ1.setImageResource(R.mipmap.ai_photo_1)
            civ2.setImageResource(R.mipmap.ai_photo_2)
            civ3.setImageResource(R.mipmap.ai_photo_3)
            case1.setImageResource(R.mipmap.icon_case1)
            case2.setImageResource(R.mipmap.icon_case2)
            case3.setImageResource(R.mipmap.icon_case3)
            case4.setImageResource(R.mipmap.icon_case4)

            hint.text = StringDecoder.decode("")
            adapter.addData(StringDecoder.decode(""))
            adapter.addData(StringDecoder.decode(""))
            adapter.addData(StringDecoder.decode(""))
        }else{
            hint.text = StringDecoder.decode("")
            bv.setDrawableLeft(DrawableUtil.getDrawable(R.mipmap.old_photo_12))
            bv.setDrawableRight(DrawableUtil.getDrawable(R.mipmap.old_photo_14))
            title_layout.setTitle(StringDecoder.decode(""))
            civ1.setImageResource(R.mipmap.ai_photo_11)
            civ2.setImageResource(R.mipmap.ai_photo_21)
            civ3.setImageResource(R.mipmap.ai_photo_31)
            case1.setImageResource(R.mipmap.icon_case11)
            case2.setImageResource(R.mipmap.icon_case21)
            case3.setImageResource(R.mipmap.icon_case31)
            case4.setImageResource(R.mipmap.icon_case41)

            adapter.addData(StringDecoder.decode(""))
            adapter.addData(StringDecoder.decode(""))
        }

        bv.setArrowDrawable(resources,R.mipmap.repair_arrow)

        setupListeners()

        registerEventBus()
    }


    private fun registerEventBus() {
        if (!c_2.e().b(this)) {
            c_2.e().e(this)
            c_2.c().h(false).a()
        }
    }

    private fun setupListeners() {
        civ1.onEngin()
        civ1.setOnClickListener {
            resetCheckImages()
            civ1.onEngin()

            if (repairType != 1){
                bv.setDrawableLeft(DrawableUtil.getDrawable(R.mipmap.old_photo_11))
                bv.setDrawableRight(DrawableUtil.getDrawable(R.mipmap.old_photo_13))
            }else{
                bv.setDrawableLeft(DrawableUtil.getDrawable(R.mipmap.old_photo_12))
                bv.setDrawableRight(DrawableUtil.getDrawable(R.mipmap.old_photo_14))
            }
        }

        civ2.setOnClickListener {
            resetCheckImages()
            civ2.onEngin()

            if (repairType != 1){
                bv.setDrawableLeft(DrawableUtil.getDrawable(R.mipmap.old_photo_21))
                bv.setDrawableRight(DrawableUtil.getDrawable(R.mipmap.old_photo_23))
            }else{
                bv.setDrawableLeft(DrawableUtil.getDrawable(R.mipmap.old_photo_22))
                bv.setDrawableRight(DrawableUtil.getDrawable(R.mipmap.old_photo_24))
            }
        }

        civ3.setOnClickListener {
            resetCheckImages()
            civ3.onEngin()

            if (repairType != 1){
                bv.setDrawableLeft(DrawableUtil.getDrawable(R.mipmap.old_photo_31))
                bv.setDrawableRight(DrawableUtil.getDrawable(R.mipmap.old_photo_33))
            }else{
                bv.setDrawableLeft(DrawableUtil.getDrawable(R.mipmap.old_photo_32))
                bv.setDrawableRight(DrawableUtil.getDrawable(R.mipmap.old_photo_34))
            }
        }

        btnRepair.clicks {
            if (LoginChecker.check()){
                ImagePicker.start(this,1, arrayListOf() , repairType)

            }
        }
    }

    private fun resetCheckImages() {
        civ1.uncheck()
        civ2.uncheck()
        civ3.uncheck()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && resultCode == Activity.RESULT_OK) {
            imagePath = ImagePicker.getResultPath(resultCode,data)
        }

        if (TextUtils.isEmpty(imagePath)){
            return
        }

        showLoading()

        if (presenter == null){
            presenter = RepairPresenter(this,this)
        }
        presenter?.repair(imagePath,repairType,null)

    }

    override fun setupContent() {

    }

    override fun onDataLoaded(list: List<DefaultBackBean>) {

    }

    override fun onRequestFailed() {

    }

    override fun onImageHandled(bean: HanderImageBean) {
        dismissLoading()
        HandeFinishActivity.start(bean,this,null,1)
    }

    override fun onDestroy() {
        super.onDestroy()
        c_2.e().g(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bean: DownSucBean) {
        finish()
    }
}
