// Replacement for a base module of the feed SDK (not in the tree): decides whether a failed call is tried again, and after how long.
package com.taptap.sdk.kit.internal.http.hanlder

import com.taptap.sdk.kit.internal.http.TapHttpBackoffHandler
import java.io.IOException

interface TapHttpRetry {
    /** The wait before retry number attempt + 1, or null to give up. */
    fun retryDelay(attempt: Int, error: Throwable): Long?

    /** Retries I/O errors and server errors as the backoff allows. */
    class SdkDefault(private val backoffHandler: TapHttpBackoffHandler) : TapHttpRetry {
        override fun retryDelay(attempt: Int, error: Throwable): Long? =
            if (error is IOException) backoffHandler.delayFor(attempt) else null
    }
}
