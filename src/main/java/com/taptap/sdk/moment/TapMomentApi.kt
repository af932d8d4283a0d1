/*
 * Builds authorized HTTP GET calls for the moment SDK and decodes their JSON responses into a type
 * chosen by the caller. The host is picked from the region type and the RND flag. It is read into
 * netApi only when netApi is first used, so later changes to either do not move an existing
 * client. get adds the query and header pairs to the request, then attaches a parser and a retry
 * policy before returning the call's Result.
 */
package com.taptap.sdk.moment

import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.http.TapHttp
import com.taptap.sdk.kit.internal.http.call.TapHttpCall
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpParser
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpRetry
import com.taptap.sdk.kit.internal.json.TapJson
import kotlinx.serialization.json.decodeFromJsonElement

private const val HOST_RND_IO = "sdk-api.dev-global.example"

private const val HOST_IO = "sdk-api.global.example"

private const val HOST_RND_CN = "sdk-api.dev-cn.example"

private const val HOST_CN = "sdk-api.cn.example"

internal object TapMomentApi {

    // Region type 1 uses the global hosts, any other region the CN hosts
    val host: String
        get() = if (TapMomentInternal.regionType == 1) {
            if (TapTapKit.isRND) HOST_RND_IO else HOST_IO
        } else {
            if (TapTapKit.isRND) HOST_RND_CN else HOST_CN
        }

    val netApi by lazy {
        TapHttp.newBuilder("TapMoment", "4.5.0")
            .enableAuthorization()
            .domain(host)
            .connectTimeout(10000)
            .writeTimeout(5000)
            .readTimeout(5000)
            .build()
    }

    @JvmStatic
    suspend inline fun <reified T> get(
        path: String,
        queryMap: Map<String, String>,
        headerMap: Map<String, String> = emptyMap(),
    ): Result<T?> {
        val param = netApi.get(path)
        queryMap.forEach { (key, value) ->
            param.addQuery(key, value)
        }
        headerMap.forEach { (key, value) ->
            param.addHeader(key, value)
        }
        // A null body and a decode failure both make the parser return null; a decode exception is
        // only logged, not rethrown.
        val parser: TapHttpParser<T?> = TapHttpParser.SdkDefaultParser {
            if (it == null) {
                return@SdkDefaultParser null
            }
            return@SdkDefaultParser try {
                TapJson.json.decodeFromJsonElement<T?>(it)
            } catch (e: Exception) {
                TapLogger.loge("TapJson", throwable = e)
                null
            }
        }
        // The retry policy is built from this same request's backoff handler.
        val retry: TapHttpRetry = TapHttpRetry.SdkDefault(param.backoffHandler)
        val call = TapHttpCall<T?>(param = param, httpParser = parser, httpRetry = retry)
        return call.enqueueResult()
    }
}
