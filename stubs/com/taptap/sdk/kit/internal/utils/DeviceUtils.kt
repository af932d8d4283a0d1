// Replacement for a base module of the feed SDK (not in the tree): device sizes in pixels.
package com.taptap.sdk.kit.internal.utils

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

object DeviceUtils {
    fun getDeviceSize(context: Context): IntArray {
        val metrics = context.resources.displayMetrics
        return intArrayOf(metrics.widthPixels, metrics.heightPixels)
    }
}

fun getDip(dp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics).toInt()
