package com.ixnenor.countries.utils

import android.view.KeyEvent
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class MyWebViewWikiClient(
    private val url: String?,
    private val webViewClientInterface: WebViewClientInterface
) : WebViewClient() {

    // Only the given page may be navigated to; everything else is blocked
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        if (request == null) return true
        // Exact string match, so any URL that differs at all is blocked, and a null url blocks
        // every request.
        if (request.url.toString() == url) {
            return super.shouldOverrideUrlLoading(view, request)
        }
        return true
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
        // Callers learn of success once the page first becomes visible.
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
