/*
 * Server notice: a count and its text, each defaulting when absent.
 */
package com.taptap.sdk.moment.legacy.entity

import kotlinx.serialization.Serializable

@Serializable
data class NoticeInfo(
    val count: Int = 0,
    val content: String = "",
)
