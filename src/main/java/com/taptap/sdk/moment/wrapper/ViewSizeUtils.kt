/*
 * Sizes a view along the axis the orientation selects: that axis gets 60% of the screen's shorter
 * side plus getDip(84f), and the other axis matches its parent.
 */
package com.taptap.sdk.moment.wrapper

import android.view.View
import android.view.ViewGroup
import com.taptap.sdk.kit.internal.utils.DeviceUtils
import com.taptap.sdk.kit.internal.utils.getDip
import com.taptap.sdk.moment.model.Orientation

object ViewSizeUtils {

    @JvmStatic
    fun update(
        view: View?,
        orientation: Orientation,
    ) {
        view ?: return

        val deviceSize: IntArray = DeviceUtils.getDeviceSize(view.context)
        // The shorter side keeps the result the same in either rotation, so 1080x2340 gives 648
        // plus getDip(84f).
        val size: Int = deviceSize[0].coerceAtMost(deviceSize[1])
        if (size <= 0) {
            return
        }
        // A null view, a non-positive size or any other orientation leaves the layout params
        // untouched.
        when (orientation) {
            Orientation.PORTRAIT -> {
                val p = view.layoutParams
                p.width = ViewGroup.LayoutParams.MATCH_PARENT
                p.height = (0.6 * size).toInt() + getDip(84f)
                view.layoutParams = p
            }

            Orientation.LANDSCAPE -> {
                val p = view.layoutParams
                p.width = (0.6 * size).toInt() + getDip(84f)
                p.height = ViewGroup.LayoutParams.MATCH_PARENT
                view.layoutParams = p
            }

            else -> Unit
        }
    }

}
