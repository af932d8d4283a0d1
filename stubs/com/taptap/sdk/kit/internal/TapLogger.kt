// Replacement for a base module of the feed SDK (not in the tree): the SDK's logger, writing to android.util.Log.
package com.taptap.sdk.kit.internal

import android.util.Log

object TapLogger {
    fun logi(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun loge(tag: String, throwable: Throwable? = null) {
        Log.e(tag, throwable?.message ?: "", throwable)
    }
}
