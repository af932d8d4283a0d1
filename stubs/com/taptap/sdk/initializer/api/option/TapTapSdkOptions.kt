// Replacement for a base module of the feed SDK (not in the tree): the options the host starts the SDK with.
package com.taptap.sdk.initializer.api.option

class TapTapSdkOptions(val clientId: String, val region: Int)
