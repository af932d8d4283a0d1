/*
 * Chooses the moment web host from the region and the build flag. regionType 1 selects the global
 * hosts and any other value selects the default ones. TapTapKit.isRND then picks the dev host
 * within each pair.
 */
package com.taptap.sdk.moment.wrapper

import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.moment.TapMomentInternal

object MomentHostUtils {

    @JvmStatic
    fun getMomentUrl(): String {
        if (TapMomentInternal.regionType == 1) {
            return if (TapTapKit.isRND) {
                "https://moment-dev-global.example"
            } else {
                "https://moment-global.example"
            }
        }
        return if (TapTapKit.isRND) "https://moment-dev.example" else "https://moment.example"
    }

}
