/*
 * Reports whether the com.taptap package is installed; any exception from the package-manager
 * lookup yields false.
 */
package com.taptap.sdk.review.extensions

import com.taptap.sdk.kit.internal.TapTapKit

internal const val PACKAGE_NAME_CN: String = "com.taptap"

internal fun isTapInstalled(): Boolean {
    return runCatching {
        null != TapTapKit.context.packageManager.getPackageInfo(PACKAGE_NAME_CN, 0)
    }.getOrNull() ?: false
}
