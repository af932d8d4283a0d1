// Replacement for a base module of the feed SDK (not in the tree): the SDK's shared Json instance.
package com.taptap.sdk.kit.internal.json

import kotlinx.serialization.json.Json

object TapJson {
    val json: Json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
    }
}
