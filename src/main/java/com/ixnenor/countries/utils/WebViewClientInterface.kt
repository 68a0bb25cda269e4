/*
 * Callbacks the WebView clients fire when a page shows or fails.
 */
package com.ixnenor.countries.utils

interface WebViewClientInterface {
    fun onSuccessLoad()
    fun onErrorLoad()
}
