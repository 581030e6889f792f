/*
 * Base for the app's screens. onCreate registers the activity with VideoDisposeApp, injects router
 * parameters into annotated fields, inflates layoutId and calls initPage, and onDestroy
 * unregisters it. Pause and resume are reported to MobclickAgent, and onNewIntent injects again
 * from the new intent. findCachedView memoises findViewById per id, and the subclasses here
 * replace it with their own copy.
 */
package com.braravel.videodispose.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.braravel.videodispose.VideoDisposeApp
import com.umeng.analytics.MobclickAgent
import com.xiaojinzi.component.Component

import jxks.android.yuanbei.com.cn.base_lib.activity.BaseAct

abstract class BaseActivity : BaseAct() {

    var context: Context? = null

    abstract val layoutId: Int
    var status = 1
    private var viewCache: HashMap<Int, View?>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        VideoDisposeApp.getApp().addActivity(this)
        // Injection runs before setContentView and initPage, so fields read in initPage already
        // hold the routed values.
        Component.inject(this)

        context = this
        setContentView(layoutId)
        initPage(savedInstanceState)
        initWindow(false)
    }


    override fun onDestroy() {
        super.onDestroy()
        VideoDisposeApp.getApp().removeActivity(this)
        MobclickAgent.onKillProcess(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Component.injectFromIntent(this, intent)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    open fun setupListeners() {

    }

    abstract fun setupContent()

    abstract fun initPage(savedInstanceState: Bundle?)

    open fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A missing id is stored as null, so it is looked up again on the next call.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    fun onCancel() {

    }

}
