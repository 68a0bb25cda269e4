/*
 * Checks which URLs the wiki and maps WebView clients let load. shouldOverrideUrlLoading returns
 * false to let the WebView load a URL and true to block it. webRequest builds a request whose only
 * varying part is the URL, and the silent listener ignores load callbacks.
 */
package com.ixnenor.countries

import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import com.ixnenor.countries.utils.MyWebViewMapsClient
import com.ixnenor.countries.utils.MyWebViewWikiClient
import com.ixnenor.countries.utils.WebViewClientInterface
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Every request is a main-frame GET with no redirect, gesture or headers, so only the URL changes
 * a client's answer.
 */
fun webRequest(url: String) = object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = false
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}

/**
 * A fixed host-lookup error with a short description, for passing to error callbacks.
 */
val webError = object : WebResourceError() {
    override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP
    override fun getDescription() = "no host"
}

@RunWith(RobolectricTestRunner::class)
class WebClientsTest {
    private val silent = object : WebViewClientInterface {
        override fun onSuccessLoad() {}
        override fun onErrorLoad() {}
    }

    @Test
    fun wikiClientLetsOnlyItsOwnPageLoad() {
        val page = "https://en.wikipedia.org/wiki/Algeria"
        // A null URL becomes a null request, which reaches the client's null handling.
        val blocks = { client: MyWebViewWikiClient, url: String? ->
            client.shouldOverrideUrlLoading(null, url?.let(::webRequest))
        }
        val client = MyWebViewWikiClient(page, silent)
        // Only the exact page loads: its #History fragment, another article and a null request are
        // all blocked.
        assertEquals(
            listOf(false, true, true, true),
            listOf(page, "$page#History", "https://en.wikipedia.org/wiki/Angola", null)
                .map { blocks(client, it) })
        // A client built without a page blocks even the article.
        assertEquals(true, blocks(MyWebViewWikiClient(null, silent), page))
    }

    @Test
    fun mapsClientLetsOnlyPlacePagesLoad() {
        val client = MyWebViewMapsClient(silent)
        // Only the https place page loads; the search path, the http scheme and another host are
        // blocked.
        assertEquals(
            listOf(false, true, true, true),
            listOf(
                "https://www.google.com/maps/place/Algeria%20country",
                "https://www.google.com/maps/search/Algeria",
                "http://www.google.com/maps/place/Algeria",
                "https://example.com/",
            ).map { client.shouldOverrideUrlLoading(null, webRequest(it)) })
        // The cast picks the overload that takes WebResourceRequest over the one that takes a
        // String, and a null request is blocked.
        assertEquals(true, client.shouldOverrideUrlLoading(null, null as WebResourceRequest?))
    }
}
