package com.taptap.sdk.moment

/**
 * The module's settings from initialize, and the session id of the publish in progress.
 */
object TapMomentInternal {
    var regionType: Int = 0
    var clientId: String = ""
    var currentPublishSessionId: String = ""
}
