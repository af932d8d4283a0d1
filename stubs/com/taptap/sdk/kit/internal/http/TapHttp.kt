// Replacement for a base module of the feed SDK (not in the tree): the SDK's HTTP client. Requests go to https://<domain><path>,
// or to the base URL in the system property feed.http.baseUrl in its place.
package com.taptap.sdk.kit.internal.http

class TapHttp private constructor(
    internal val domain: String,
    internal val authorization: Boolean,
    internal val connectTimeout: Long,
    internal val readTimeout: Long,
    internal val writeTimeout: Long,
) {
    fun get(path: String): TapHttpRequest = TapHttpRequest(this, path)

    class Builder internal constructor(val name: String, val version: String) {
        private var domain = ""
        private var authorization = false
        private var connectTimeout = 10000L
        private var readTimeout = 10000L
        private var writeTimeout = 10000L

        fun enableAuthorization() = apply { authorization = true }

        fun domain(host: String) = apply { domain = host }

        fun connectTimeout(ms: Long) = apply { connectTimeout = ms }

        fun readTimeout(ms: Long) = apply { readTimeout = ms }

        fun writeTimeout(ms: Long) = apply { writeTimeout = ms }

        fun build() = TapHttp(domain, authorization, connectTimeout, readTimeout, writeTimeout)
    }

    companion object {
        const val BASE_URL_PROPERTY = "feed.http.baseUrl"

        fun newBuilder(name: String, version: String) = Builder(name, version)
    }
}

/** Waits before each retry, one delay an attempt, and allows no more retries than it has delays. */
class TapHttpBackoffHandler(private val delaysMs: LongArray = longArrayOf(100, 300)) {
    fun delayFor(attempt: Int): Long? = delaysMs.getOrNull(attempt)
}

class TapHttpRequest internal constructor(internal val http: TapHttp, private val path: String) {
    internal val headers = linkedMapOf<String, String>()
    private val queries = mutableListOf<Pair<String, String>>()
    val backoffHandler = TapHttpBackoffHandler()

    // Values go on the URL as given: callers encode them.
    fun addQuery(key: String, value: String) = apply { queries += key to value }

    fun addHeader(key: String, value: String) = apply { headers[key] = value }

    internal fun url(): String {
        val base = System.getProperty(TapHttp.BASE_URL_PROPERTY)?.trimEnd('/') ?: "https://${http.domain}"
        val query = queries.joinToString("&") { (key, value) -> "$key=$value" }
        return base + path + if (query.isEmpty()) "" else "?$query"
    }
}
