package com.braravel.videodispose.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.braravel.baselib.mvp.impl.BaseImpl
import com.braravel.baselib.utils.ActivityController
import com.gyf.barlibrary.ImmersionBar
import jxks.android.yuanbei.com.cn.base_lib.dialog.LoadingDialog
import org.greenrobot.eventbus.EventBus

/**
 * Base of the app's screens. The screen's layout goes into a content area; an error layout and a
 * preloading layout, once set, are laid over it and shown by showError and showPreLoading.
 */
abstract class AppBaseAct : AppCompatActivity(), BaseImpl {
    private lateinit var contentLayout: FrameLayout
    private lateinit var errorLayout: FrameLayout
    private lateinit var preloadingLayout: FrameLayout
    private var loadingDialog: LoadingDialog? = null

    abstract fun initView()

    /** The title view that the status bar mode applies to; read after initView. */
    abstract fun statusBarView(): View?

    open fun statusBarDurk(): Boolean = true

    open fun registerEventBus(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityController.instance?.addAct(this)
        // The overlays come first so that their views are found before the content's views of
        // the same id; their elevation draws them above the content.
        errorLayout = overlayLayout(this)
        preloadingLayout = overlayLayout(this)
        contentLayout = FrameLayout(this)
        setContentView(FrameLayout(this).apply {
            addView(errorLayout)
            addView(preloadingLayout)
            addView(contentLayout)
        })
        if (registerEventBus()) EventBus.getDefault().register(this)
        initView()
        setStatusBarMode(statusBarView(), statusBarDurk())
    }

    open fun setStatusBarMode(view: View?, dark: Boolean) {
        ImmersionBar.with(this).titleBar(view).statusBarDarkFont(dark).init()
    }

    fun setContentLayout(@LayoutRes layoutId: Int) {
        contentLayout.removeAllViews()
        layoutInflater.inflate(layoutId, contentLayout, true)
    }

    fun setErrorLayout(@LayoutRes id: Int) {
        errorLayout.removeAllViews()
        layoutInflater.inflate(id, errorLayout, true)
    }

    fun setPreloadingLayout(@LayoutRes id: Int) {
        preloadingLayout.removeAllViews()
        layoutInflater.inflate(id, preloadingLayout, true)
    }

    fun showError() {
        preloadingLayout.visibility = View.GONE
        errorLayout.visibility = View.VISIBLE
    }

    fun showPreLoading() {
        errorLayout.visibility = View.GONE
        preloadingLayout.visibility = View.VISIBLE
    }

    fun loadSuc() {
        errorLayout.visibility = View.GONE
        preloadingLayout.visibility = View.GONE
    }

    /** A click on this view reloads the screen's data. */
    fun setResetView(view: View) {
        view.setOnClickListener { reLoadData() }
    }

    open fun reLoadData() {}

    /** A click on this view closes the screen. */
    fun setGoBackView(view: View) {
        view.setOnClickListener { finish() }
    }

    override fun showLoading(str: String) {
        if (isFinishing || isDestroyed) return
        val dialog = loadingDialog ?: LoadingDialog(this).also { loadingDialog = it }
        dialog.setMessage(str)
        if (!dialog.isShowing) dialog.show()
    }

    override fun disLoading() {
        loadingDialog?.dismiss()
    }

    override fun onDestroy() {
        loadingDialog?.dismiss()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        ActivityController.instance?.removeAct(this)
        super.onDestroy()
    }
}

/** A hidden page laid over the content (the error or preloading page), taking its touches. */
fun overlayLayout(context: Context) = FrameLayout(context).apply {
    visibility = View.GONE
    translationZ = 1f
    isClickable = true
    setBackgroundColor(0xFFF5F6FA.toInt())
}
