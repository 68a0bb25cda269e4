package com.ixnenor.countries.utils

import android.view.KeyEvent
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * WebView client that only lets Google Maps place pages load and reports load results through the
 * callback.
 */
open class MyWebViewMapsClient(
    private val webViewClientInterface: WebViewClientInterface
) : WebViewClient() {

    // Only Google Maps place pages may be navigated to; everything else is blocked
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request is blocked too: returning true stops the WebView loading it.
        if (request == null) return true
        val url = request.url.toString()
        if (url.contains("https://www.google.com/maps/place")) {
            // The default false lets the WebView load the place page itself.
            return super.shouldOverrideUrlLoading(view, request)
        }
        return true
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
        // Reported when the page first becomes visible, possibly before every resource has loaded.
        webViewClientInterface.onSuccessLoad()
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        // A failed image or script leaves the page shown; only the page itself failing counts.
        if (request?.isForMainFrame == true) webViewClientInterface.onErrorLoad()
    }

    // Key events are handled by the app, not the WebView
    override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
        return true
    }

}
