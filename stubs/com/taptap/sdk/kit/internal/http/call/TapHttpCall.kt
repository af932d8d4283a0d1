// Replacement for a base module of the feed SDK (not in the tree): runs one request on its own thread. An answer
// {"success":true,"data":{...}} gives the parsed data; anything else a failure.
package com.taptap.sdk.kit.internal.http.call

import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.kit.internal.http.TapHttpRequest
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpParser
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpRetry
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.login.api.LoginService
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.koin.core.context.GlobalContext
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class TapHttpCall<T>(
    private val param: TapHttpRequest,
    private val httpParser: TapHttpParser<T>,
    private val httpRetry: TapHttpRetry,
) {
    suspend fun enqueueResult(): Result<T> = suspendCoroutine { cont ->
        thread(name = "TapHttpCall") { cont.resume(execute()) }
    }

    private fun execute(): Result<T> {
        var attempt = 0
        while (true) {
            val result = runCatching { request() }
            val error = result.exceptionOrNull() ?: return result
            val delay = httpRetry.retryDelay(attempt++, error) ?: return result
            Thread.sleep(delay)
        }
    }

    private fun request(): T {
        val http = param.http
        val conn = URL(param.url()).openConnection() as HttpURLConnection
        try {
            conn.connectTimeout = http.connectTimeout.toInt()
            conn.readTimeout = http.readTimeout.toInt()
            param.headers.forEach { (key, value) -> conn.setRequestProperty(key, value) }
            if (http.authorization) {
                val token = GlobalContext.getOrNull()?.getOrNull<LoginService>()?.currentTapAccount?.accessToken
                token?.let { conn.setRequestProperty("Authorization", "Bearer ${it.kid}") }
            }
            val code = conn.responseCode
            if (code >= 500) throw IOException("HTTP $code")
            val body = (if (code < 400) conn.inputStream else conn.errorStream)?.bufferedReader()?.use { it.readText() }
            val root = runCatching { TapJson.json.parseToJsonElement(body ?: "").jsonObject }.getOrNull()
            if (code >= 400 || root?.get("success")?.jsonPrimitive?.booleanOrNull != true) {
                throw TapTapException("request failed: HTTP $code $body")
            }
            @Suppress("UNCHECKED_CAST")
            return httpParser.parse(root["data"] as? JsonObject) as T
        } finally {
            conn.disconnect()
        }
    }
}
