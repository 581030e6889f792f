/*
 * Configures a WebView for a host Activity. Page start and finish drive the screen's loading
 * dialog, and full-screen video is shown in a given container and removed again. A page's file
 * request starts an activity for result, so the host must pass its onActivityResult here to answer
 * the page.
 */
package com.braravel.baselib.mvp.controller

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.braravel.baselib.mvp.impl.BaseImpl

/**
 * Sets up a web view: loading is reported through BaseImpl, a page's full-screen video goes into
 * the given container, and a page's file chooser is answered from onActivityResult.
 */
class WebController(private val activity: Activity) {
    /**
     * The page's pending file request, held until onActivityResult answers it.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    @SuppressLint("SetJavaScriptEnabled")
    fun setWebView(webView: WebView, videoContainer: FrameLayout, listener: BaseImpl) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                listener.showLoading("加载中...")
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                listener.disLoading()
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                // -1 is MATCH_PARENT, so the video fills the container in both directions.
                videoContainer.addView(view, ViewGroup.LayoutParams(-1, -1))
                videoContainer.visibility = View.VISIBLE
            }

            override fun onHideCustomView() {
                videoContainer.removeAllViews()
                videoContainer.visibility = View.GONE
            }

            override fun onShowFileChooser(
                webView: WebView,
                callback: ValueCallback<Array<Uri>>,
                params: FileChooserParams
            ): Boolean {
                // A request that is still open is answered with null first, so the page is not
                // left waiting when a new one replaces it.
                filePathCallback?.onReceiveValue(null)
                filePathCallback = callback
                activity.startActivityForResult(params.createIntent(), REQUEST_FILE)
                // Returning true tells the WebView the app shows the chooser and will answer the
                // callback.
                return true
            }
        }
    }

    fun loadUrl(webView: WebView, url: String?) {
        // A null URL returns without loading anything.
        webView.loadUrl(url ?: return)
    }

    fun loadDataWithBaseURL(webView: WebView, content: String?) {
        // Null content loads an empty page; with no base URL, relative links in the HTML have no
        // base to resolve against.
        webView.loadDataWithBaseURL(null, content ?: "", "text/html", "utf-8", null)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results of other requests belong to the host and are left alone.
        if (requestCode != REQUEST_FILE) return
        // parseResult yields null for a cancelled result, which closes the page's chooser with no
        // files.
        filePathCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
        // Cleared so a later result cannot answer the same request twice.
        filePathCallback = null
    }

    companion object {
        /**
         * Request code that links the chooser's activity result back to this controller.
         */
        private const val REQUEST_FILE = 0x3A1
    }
}
