/*
 * Full-screen viewer for one image. navigateToPreview sends the path through the router. On
 * creation the injected imagePath is loaded into a zoomable, rotatable PhotoView, and the back
 * button finishes the screen.
 */
package com.braravel.videodispose.ui.activity.pic

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.braravel.videodispose.R
import com.braravel.videodispose.ui.BaseActivity
import com.braravel.videodispose.view.pic.photo.PhotoView
import com.xiaojinzi.component.anno.FiledAutowiredAnno
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router


import kotlin.NotImplementedError
import kotlin.jvm.JvmField

import com.bumptech.glide.Glide

@RouterAnno(path = "IMAGE_PREVIEW")
class PicPreviewAct : BaseActivity() {

    /**
     * Filled by router injection from the "path" parameter before initPage runs.
     */
    @FiledAutowiredAnno(value = "path")
    @JvmField
    var imagePath: String? = ""

    private var viewCache: HashMap<Int, View?>? = null

    companion object {
        /**
         * Needs no Context argument and puts the given path into the request as a string.
         */
        fun navigateToPreview(path: String) {
            Router.with().host(g.m.a.b_2.a("")).path(g.m.a.b_2.a(""))
                .putString(g.m.a.b_2.a(""), path).navigate()
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_pic_preview

    override fun setupContent() {
        val s = g.m.a.b_2.a("")
        throw NotImplementedError(g.m.a.b_2.a("") + s)
    }

    /**
     * Memoises findViewById per id in this class's own map. Missing ids are retried on each call.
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

    /**
     * Runs after setContentView in BaseActivity.onCreate, so both views exist. Glide fills the
     * PhotoView asynchronously, while zoom and rotation are enabled at once.
     */
    override fun initPage(savedInstanceState: Bundle?) {
        //加载图片
        Glide.with(this).load(imagePath).into(findCachedView(R.id.photoView) as PhotoView)
        (findCachedView(R.id.photoView) as PhotoView).enable()
        (findCachedView(R.id.photoView) as PhotoView).enableRotate()
        (findCachedView(R.id.back) as ImageView).setOnClickListener { finish() }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

}
