/*
 * Which way the feed sheet is laid out: bottom or side.
 */
package com.taptap.sdk.moment.model

enum class Orientation {
    PORTRAIT,
    LANDSCAPE,
}
