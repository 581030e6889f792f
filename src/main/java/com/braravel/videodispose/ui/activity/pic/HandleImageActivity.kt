package com.braravel.videodispose.ui.activity.pic

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.braravel.videodispose.R
import com.braravel.videodispose.mvp.model.DefaultBackBean
import com.braravel.videodispose.mvp.model.HanderImageBean
import com.braravel.videodispose.ui.BaseActivity
import com.braravel.videodispose.view.TitleLayout
import com.xiaojinzi.component.anno.FiledAutowiredAnno
import com.xiaojinzi.component.anno.RouterAnno

import shared.app.core.mvp.presenter.RepairPresenter
import shared.app.core.mvp.contract.RepairContract
import shared.app.core.util.LoginChecker
import shared.app.core.util.PageTracker
import shared.app.core.util.TitleBarHelper
import shared.app.core.util.ToastUtils
import shared.ktx.view.click.click

import baselib.android.app.common.core.ext.util.ImageLoader

@RouterAnno(path = "IMAGEHANDER")
class HandleImageActivity : BaseActivity(), RepairContract.HandleView {

    @FiledAutowiredAnno(value = "path")
    @JvmField
    var imagePath: String? = ""
    @FiledAutowiredAnno(value = "type")
    @JvmField
    var imageType: Int = 4

    private var viewCache3: HashMap<Int, View?>? = null

    override val layoutId: Int
        get() = R.layout.activity_hander_image

    var presenter: RepairContract? = null

    private fun setupTitle() {
        TitleBarHelper.bindTitle(this, findCachedView(R.id.title_layout) as TitleLayout)
        (findCachedView(R.id.title_layout) as TitleLayout).setActivity(this)

        when (imageType) {
            4 -> {
                (findCachedView(R.id.title_layout) as TitleLayout).setTitle(g.m.a.b_2.a(""))
                (findCachedView(R.id.hint) as TextView).text = g.m.a.b_2.a("")
            }
            1 -> {
                (findCachedView(R.id.title_layout) as TitleLayout).setTitle(g.m.a.b_2.a(""))
                (findCachedView(R.id.hint) as TextView).text = g.m.a.b_2.a("")
            }
        }

        (findCachedView(R.id.title_layout) as TitleLayout).nextBtn.click {
            if (LoginChecker.isLogin()) {
                if (imagePath.isNullOrEmpty()) {
                    ToastUtils.show(g.m.a.b_2.a(""))
                    return@click
                }
                if (presenter == null) {
                    presenter = RepairPresenter(this, this)
                }

                presenter?.repair(imagePath,imageType,null)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        PageTracker(this, false)
    }

    override fun initPage(savedInstanceState: Bundle?) {
        setupTitle()
            //加载图片
            ImageLoader.loadImage(imagePath, findCachedView(R.id.imageView) as ImageView)
    }

    override fun onListLoaded(it: MutableList<DefaultBackBean>) {
    }

    //修复成功
    override fun onRepairSuccess(bean: HanderImageBean) {
        dismissLoading()
        HandeFinishActivity.navigateToFinish(bean,this,null,1)
    }

    override fun onRepairEnd() {
    }

    override fun clearViewCache() {
        if (viewCache3 != null) {
            viewCache3!!.clear()
        }
    }

    override fun setupContent() {

    }

    override fun findCachedView(id: Int): View? {
        if (viewCache3 == null) {
            viewCache3 = HashMap()
        }
        var view = viewCache3!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache3!![id] = view
        }
        return view
    }
}
