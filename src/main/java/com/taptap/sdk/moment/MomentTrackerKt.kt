@file:JvmName("MomentTrackerKt")

package com.taptap.sdk.moment

/**
 * logger 上报 action 常量
 */
private const val ACTION_INIT = "init"

/**
 * Like ACTION_INIT, each value equals the action string MomentTracker passes to reportBizLog.
 */
private const val ACTION_START = "start"

private const val ACTION_SUCCESS = "success"

private const val ACTION_FAIL = "fail"

private const val ACTION_CANCEL = "cancel"
