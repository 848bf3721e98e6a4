/*
 * Shows a web page whose address and title come from the intent extras "url" and "title", with
 * JavaScript and DOM storage turned on. A progress bar follows the load through both the chrome
 * client and the page start and finish callbacks. Links open inside the same view, load errors
 * show a toast, and an empty address closes the screen at once.
 */
package com.tormenia.ui.activity.web

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.tormenia.base.BaseActivity
import com.tormenia.databinding.ActivityWebviewBinding
import com.tormenia.utils.ToastUtil

class WebViewActivity : BaseActivity<ActivityWebviewBinding>() {

    override fun expandBar(): Boolean = true

    override fun initUI() {
        // A missing extra becomes an empty string, and that case is handled by the check at the
        // end of initUI.
        val url = intent.getStringExtra("url") ?: ""
        val title = intent.getStringExtra("title") ?: ""
        bin.titleBar.text = title.ifEmpty { "网页" }

        bin.back.setOnClickListener { finish() }

        // WebView 配置
        bin.web.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            // A wide viewport together with overview mode makes the page fit the screen width at
            // first.
            useWideViewPort = true
            loadWithOverviewMode = true
            builtInZoomControls = false
            displayZoomControls = false
        }

        bin.web.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // The bar is visible only for progress 1–99 and is hidden once progress reaches
                // 100.
                bin.progress.visibility = if (newProgress < 100 && newProgress >= 1) View.VISIBLE else View.GONE
                bin.progress.progress = newProgress
            }
        }

        bin.web.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // Returning false lets this WebView load each navigated link itself.
                return false
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                bin.progress.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView, url: String) {
                bin.progress.visibility = View.GONE
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Shows the same toast for every reported error, whichever request failed.
                ToastUtil.errorToast("页面加载失败")
            }
        }

        if (url.isNotEmpty()) {
            bin.web.loadUrl(url)
        } else {
            ToastUtil.errorToast("无效的链接")
            // Closes the screen because there is nothing to load.
            finish()
        }
    }
}
