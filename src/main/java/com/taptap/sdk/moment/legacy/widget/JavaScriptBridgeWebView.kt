package com.taptap.sdk.moment.legacy.widget

import android.content.Context
import android.webkit.WebView

/**
 * The WebView the feed page runs in.
 */
class JavaScriptBridgeWebView(context: Context) : WebView(context) {

    init {
        settings.javaScriptEnabled = true
    }

    fun interface WebViewJavascriptBridgeResponseCallback {
        fun onResult(data: String)
    }
}
