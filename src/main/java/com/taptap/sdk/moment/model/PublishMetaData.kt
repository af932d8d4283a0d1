/*
 * Media paths and text for a publish, all empty by default.
 */
package com.taptap.sdk.moment.model

data class PublishMetaData(
    val videoPaths: List<String> = emptyList(),
    val imagePaths: List<String> = emptyList(),
    val content: String = "",
)
