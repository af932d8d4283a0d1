/*
 * Holds private string constants naming tracked actions: init, start, success, cancel and fail.
 */
package com.taptap.sdk.review.internal

private const val ACTION_INIT = "init"
private const val ACTION_START = "start"
private const val ACTION_SUCCESS = "success"
private const val ACTION_CANCEL = "cancel"
private const val ACTION_FAIL = "fail"
