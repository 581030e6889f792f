/*
 * Enables JavaScript, DOM storage and geolocation when constructed, and reports each finished page
 * load to an optional listener.
 */
package com.braravel.videodispose.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

import g.m.a.b_2
import app.main.common.listener.WebPageListener

class MyWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {


    init {
        setupWebView()
    }

    /**
     * Read at each onPageFinished, so loads that finish while it is null go unreported.
     */
    var listener: WebPageListener? = null

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        webViewClient = object : WebViewClient() {
            // Returning true cancels every link navigation inside the view, so only content loaded
            // by code is shown.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                listener?.onPageFinished()
            }
        }
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.domStorageEnabled = true
        settings.setGeolocationEnabled(true)
    }


    fun loadHtml(html: String) {
        // Passes null for both the base URL and the history URL.
        loadDataWithBaseURL(null, html, b_2.a(""), b_2.a(""), null)
    }

}
