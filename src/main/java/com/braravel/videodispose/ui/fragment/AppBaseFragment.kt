/*
 * Builds each tab's view in onCreateView as a root frame that holds a hidden error overlay and the
 * content frame. initView then runs from onViewCreated, after an optional EventBus registration.
 * setContentLayout and setErrorLayout inflate into those two frames, so they need onCreateView to
 * have run first. showError and loadSuc only toggle the overlay, and a view passed to setResetView
 * calls reLoadData when clicked. The EventBus registration follows the view's life, so it is
 * undone in onDestroyView and can be made again when the view is recreated.
 */
package com.braravel.videodispose.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.braravel.videodispose.ui.activity.overlayLayout
import com.gyf.barlibrary.ImmersionBar
import org.greenrobot.eventbus.EventBus

/**
 * Base of the app's tabs: the tab's layout goes into a content area, with an error layout laid
 * over it once set.
 */
abstract class AppBaseFragment : Fragment() {
    /**
     * These frames are only set in onCreateView, so touching them earlier throws for an
     * uninitialised lateinit property.
     */
    private lateinit var root: FrameLayout
    private lateinit var contentLayout: FrameLayout
    private lateinit var errorLayout: FrameLayout

    /** The base layout's root, there before initView sets the content. */
    val titleFrameLayout: View
        get() = root

    abstract fun initView()

    open fun registerEventBus(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The overlay is added before the content, but the translationZ set in overlayLayout draws
        // it on top.
        errorLayout = overlayLayout(inflater.context)
        contentLayout = FrameLayout(inflater.context)
        root = FrameLayout(inflater.context).apply {
            addView(errorLayout)
            addView(contentLayout)
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus throws when one object registers twice, so the isRegistered check makes a
        // repeated call harmless.
        if (registerEventBus() && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initView()
    }

    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    fun setContentLayout(@LayoutRes id: Int) {
        contentLayout.removeAllViews()
        layoutInflater.inflate(id, contentLayout, true)
    }

    fun setErrorLayout(@LayoutRes id: Int) {
        errorLayout.removeAllViews()
        layoutInflater.inflate(id, errorLayout, true)
    }

    fun setResetView(view: View) {
        view.setOnClickListener { reLoadData() }
    }

    fun showError() {
        errorLayout.visibility = View.VISIBLE
    }

    fun loadSuc() {
        errorLayout.visibility = View.GONE
    }

    open fun reLoadData() {}

    /**
     * An empty hook that takes a page number; nothing in this class calls it.
     */
    open fun getData(page: Int) {}

    /**
     * Does nothing while the fragment has no activity, since ImmersionBar works on an activity.
     */
    fun setStatusBarMode(view: View?, dark: Boolean) {
        activity?.let { ImmersionBar.with(it).titleBar(view).statusBarDarkFont(dark).init() }
    }
}
