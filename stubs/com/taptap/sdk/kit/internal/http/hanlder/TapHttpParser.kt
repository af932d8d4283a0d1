// Replacement for a base module of the feed SDK (not in the tree): turns the "data" object of an answer into the caller's type.
package com.taptap.sdk.kit.internal.http.hanlder

import kotlinx.serialization.json.JsonObject

interface TapHttpParser<T> {
    fun parse(json: JsonObject?): T?

    class SdkDefaultParser<T>(private val block: (JsonObject?) -> T?) : TapHttpParser<T> {
        override fun parse(json: JsonObject?): T? = block(json)
    }
}
