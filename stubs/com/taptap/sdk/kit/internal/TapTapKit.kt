// Replacement for a base module of the feed SDK (not in the tree): the SDK's kit, holding the host's context.
package com.taptap.sdk.kit.internal

import android.content.Context

object TapTapKit {
    lateinit var context: Context
    var isRND: Boolean = false
}
