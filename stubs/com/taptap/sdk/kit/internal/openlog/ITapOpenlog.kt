// Replacement for a base module of the feed SDK (not in the tree): the business-log reporter of one module.
package com.taptap.sdk.kit.internal.openlog

interface ITapOpenlog {
    fun reportBusinessLog(action: String, params: Map<String, String?>)
}
