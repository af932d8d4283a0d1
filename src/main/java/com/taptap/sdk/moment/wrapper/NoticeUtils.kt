/*
 * Fetches notice info for a client id from the moment feed endpoint. getNoticeInfo builds a GET
 * request on TapMomentApi.netApi and attaches a single query value that joins the client id with
 * an X-UA block from encodeXua. It then runs the request through TapHttpCall with a
 * JSON-to-NoticeInfo parser and the default retry policy tied to the request's backoff handler.
 */
package com.taptap.sdk.moment.wrapper

import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.http.call.TapHttpCall
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpParser
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpRetry
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.moment.TapMomentApi
import com.taptap.sdk.moment.TapMomentInternal
import com.taptap.sdk.moment.legacy.entity.NoticeInfo
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale

class NoticeUtils private constructor() {
    companion object {
        @Throws(UnsupportedEncodingException::class)
        private fun encodeXua(): String {
            // The key=value pairs are joined with '&' and the whole string is URL-encoded once, so
            // its '&' and '=' are escaped and the block travels as one value.
            var headerXUA = "V=1&PN="
            // regionType 0 selects itkMoments; any other value selects itkMomentsIntl.
            headerXUA += if (TapMomentInternal.regionType == 0) {
                "itkMoments"
            } else {
                "itkMomentsIntl"
            }
            headerXUA += "&VN_CODE=405000000&VN=4.5.0"
            // Language and country come from the default locale at call time, so en_US gives
            // LANG=en&LOC=US.
            headerXUA += "&LANG=" + Locale.getDefault().language
            headerXUA += "&LOC=" + Locale.getDefault().country
            return URLEncoder.encode(headerXUA, "UTF-8")
        }

        suspend fun getNoticeInfo(clientId: String): Result<NoticeInfo> {
            var xua = ""
            try {
                // If encoding throws, xua stays empty and the request carries the bare client id.
                xua = "&X-UA=" + encodeXua()
            } catch (ignored: UnsupportedEncodingException) {
            }

            // The X-UA block goes inside the client_id value itself rather than under its own key.
            val query = mapOf("client_id" to clientId + xua)
            val param = TapMomentApi.netApi.get("/feed/v1/reminder-with-user")
            for ((key, value) in query) {
                param.addQuery(key, value)
            }
            // The parser yields null when the body is absent or fails to decode, and it logs
            // decode errors instead of throwing them.
            val call = TapHttpCall(
                param,
                TapHttpParser.SdkDefaultParser<NoticeInfo> { json: JsonObject? ->
                    // Decode the response body; a malformed body yields null
                    var info: NoticeInfo? = null
                    if (json != null) {
                        try {
                            info = TapJson.json.decodeFromJsonElement<NoticeInfo>(json)
                        } catch (e: Exception) {
                            TapLogger.loge("TapJson", throwable = e)
                        }
                    }
                    info
                },
                TapHttpRetry.SdkDefault(param.backoffHandler)
            )
            return call.enqueueResult()
        }

    }
}
