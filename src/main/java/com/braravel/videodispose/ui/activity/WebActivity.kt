/*
 * Shows a web page described by the launching intent. initView builds the layout, sets up the
 * title bar and a WebController bound to the web view and the fl_video container, then loads
 * either a URL or raw HTML content, or shows the error layout when neither is given.
 */
package com.braravel.videodispose.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.braravel.baselib.mvp.controller.WebController
import com.braravel.baselib.mvp.impl.BaseImpl
import com.braravel.videodispose.R
import com.braravel.videodispose.util.PageUtils
import com.braravel.videodispose.view.TitleLayout

class WebActivity : AppBaseAct(), BaseImpl {

    private var webController: WebController? = null

    // The title bar only takes the status bar space when a title is shown
    override fun statusBarView(): View? {
        return if (PageUtils.getTitle(intent).isNullOrEmpty()) null else findViewById<TitleLayout>(R.id.titleLayout)
    }

    override fun initView() {
        setContentLayout(R.layout.activity_web)
        findViewById<TitleLayout>(R.id.titleLayout).setActivity(this)
        findViewById<TitleLayout>(R.id.titleLayout).setTitle(PageUtils.getTitle(intent))
        webController = WebController(this)
        // This activity is also passed as the BaseImpl callback for the controller.
        webController?.setWebView(findViewById(R.id.web), findViewById(R.id.fl_video), this)
        val url = PageUtils.getUrl(intent)
        val content = PageUtils.getContent(intent)
        // The error layout is set before any source is chosen, so showError in the last branch can
        // use it.
        setErrorLayout(R.layout.layout_error)
        // A URL takes precedence: if both extras are non-empty, the content extra is ignored.
        if (!TextUtils.isEmpty(url)) {
            webController?.loadUrl(findViewById(R.id.web), url)
        } else if (!TextUtils.isEmpty(content)) {
            webController?.loadDataWithBaseURL(findViewById(R.id.web), content)
        } else {
            showError()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that arrive while webController is still null reach only the superclass.
        webController?.onActivityResult(requestCode, resultCode, data)
    }
}
