package com.taptap.sdk.moment

/**
 * Holds the game's callback, which hears every code of the module.
 */
object TapTapMoment {

    fun interface TapMomentCallback {
        fun onCallback(code: Int, msg: String?)
    }

    private var momentCallback: TapMomentCallback? = null

    fun setCallback(callback: TapMomentCallback?) {
        momentCallback = callback
    }

    fun getTapMomentCallback(): TapMomentCallback? = momentCallback
}
