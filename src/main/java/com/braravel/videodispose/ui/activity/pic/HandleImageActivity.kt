/*
 * Shows a chosen image and starts a repair on it. The router injects path and type. Type 4, the
 * default, and type 1 each pick their own title and hint text, while other values keep the
 * layout's text. Tapping the title's next button, for a logged-in user with a non-empty path,
 * wraps the path in a LocalMedia list and passes it with the type to PicRepairController. On
 * success, onActionFileSuc opens HandeFinishActivity with the new and old paths.
 */
package com.braravel.videodispose.ui.activity.pic

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.braravel.videodispose.R
import com.braravel.videodispose.mvp.model.HanderImageBean
import com.braravel.videodispose.ui.BaseActivity
import com.braravel.videodispose.view.TitleLayout
import com.xiaojinzi.component.anno.FiledAutowiredAnno
import com.xiaojinzi.component.anno.RouterAnno

import com.braravel.baselib.utils.ToastUtils
import com.braravel.baselib.utils.setOnClick
import com.braravel.videodispose.db.UserUtils
import com.braravel.videodispose.mvp.controller.PicRepairController
import com.braravel.videodispose.mvp.impl.ActionFileImpl
import com.bumptech.glide.Glide
import com.gyf.barlibrary.ImmersionBar
import com.luck.picture.lib.entity.LocalMedia

@RouterAnno(path = "IMAGEHANDER")
class HandleImageActivity : BaseActivity(), ActionFileImpl {

    @FiledAutowiredAnno(value = "path")
    @JvmField
    var imagePath: String? = ""
    /**
     * Defaults to 4 when the route carries no type. It is also forwarded unchanged to startAction.
     */
    @FiledAutowiredAnno(value = "type")
    @JvmField
    var imageType: Int = 4

    private var viewCache: HashMap<Int, View?>? = null

    override val layoutId: Int
        get() = R.layout.activity_hander_image

    var presenter: PicRepairController? = null

    private fun setupTitle() {
        ImmersionBar.with(this).titleBar(findCachedView(R.id.title_layout)).init()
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

        (findCachedView(R.id.title_layout) as TitleLayout).nextBtn.setOnClick {
            // When isLogin returns false, the click does nothing further here. An empty or null
            // path stops with a toast before any controller exists.
            if (UserUtils.getUserUtils(this).isLogin(this)) {
                if (imagePath.isNullOrEmpty()) {
                    ToastUtils.show(this, g.m.a.b_2.a(""))
                    return@setOnClick
                }
                // Built on the first valid tap and reused afterwards, so repeated taps share one
                // controller.
                if (presenter == null) {
                    presenter = PicRepairController(this, this, true)
                }

                presenter?.startAction(arrayListOf(LocalMedia().apply { realPath = imagePath }), imageType)
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun initPage(savedInstanceState: Bundle?) {
        setupTitle()
            //加载图片
            Glide.with(this).load(imagePath).into(findCachedView(R.id.imageView) as ImageView)
    }

    override fun showLoading(str: String) {
        showLoading().setMessage(str)
    }

    override fun disLoading() {
        dismissLoading()
    }

    //修复成功
    override fun onActionFileSuc(newPath: String, oldPath: String) {
        dismissLoading()
        // No bitmap is passed, so cachedBitmap is cleared. Type 1 makes the finish screen show its
        // contrast layout.
        HandeFinishActivity.navigateToFinish(HanderImageBean(newPath, oldPath),this,null,1)
    }

    override fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun setupContent() {

    }

    /**
     * Keeps its own per-id cache. Null lookups are stored as null and retried on the next call.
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
