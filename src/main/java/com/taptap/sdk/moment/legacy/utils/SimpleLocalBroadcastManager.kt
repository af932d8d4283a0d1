package com.taptap.sdk.moment.legacy.utils

import java.util.concurrent.CopyOnWriteArrayList

/**
 * In-process broadcasts: sendBroadcast hands the action and its params to every registered
 * receiver, on the caller's thread.
 */
class SimpleLocalBroadcastManager private constructor() {

    private val receivers = CopyOnWriteArrayList<(String, Map<String, Any?>) -> Unit>()

    fun registerReceiver(receiver: (action: String, params: Map<String, Any?>) -> Unit) {
        receivers.add(receiver)
    }

    fun unRegisterReceiver() {
        receivers.clear()
    }

    fun sendBroadcast(action: String, params: Map<String, Any?>) {
        receivers.forEach { it(action, params) }
    }

    companion object {
        private val instance = SimpleLocalBroadcastManager()

        @JvmStatic
        fun getInstance(): SimpleLocalBroadcastManager = instance
    }
}
