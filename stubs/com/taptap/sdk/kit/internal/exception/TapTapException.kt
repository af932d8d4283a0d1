// Replacement for a base module of the feed SDK (not in the tree): the SDK's error type.
package com.taptap.sdk.kit.internal.exception

class TapTapException(message: String?) : Exception(message)
