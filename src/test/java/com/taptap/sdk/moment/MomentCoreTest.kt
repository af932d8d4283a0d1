/*
 * Tests the feed module against the host that FeedHost.start sets up before each test. It covers
 * the codes the game callback hears, the tracker reports kept by the core service, and the HTTP
 * client's requests against a local server. It also covers the access-token answers, the page URL
 * by region and RND flag, the share tracker's args and install detection. args picks the reports
 * of one module and action and parses each one's args JSON.
 */
package com.taptap.sdk.moment

import android.content.pm.PackageInfo
import android.os.Looper
import com.cocos.game.AppActivity
import com.sun.net.httpserver.HttpServer
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.http.TapHttp
import com.taptap.sdk.moment.constant.Constant
import com.taptap.sdk.moment.di.MomentInitializer
import com.taptap.sdk.moment.legacy.entity.NoticeInfo
import com.taptap.sdk.moment.legacy.utils.SimpleLocalBroadcastManager
import com.taptap.sdk.moment.legacy.widget.JavaScriptBridgeWebView.WebViewJavascriptBridgeResponseCallback
import com.taptap.sdk.moment.wrapper.AccessTokenUtils
import com.taptap.sdk.moment.wrapper.MomentHostUtils
import com.taptap.sdk.review.extensions.isTapInstalled
import com.taptap.sdk.share.internal.ShareTracker
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class MomentCoreTest {
    /**
     * Only the code numbers, without their messages.
     */
    private val codes get() = FeedHost.codes.map { it.first }

    @Before
    fun setUp() = FeedHost.start()

    private fun args(module: String, action: String) =
        FeedHost.core.reports.filter { it.module == module && it.action == action }.map { JSONObject(it.params["args"]!!) }

    @Test
    fun initializeAnswersInitPauseAndResumeAndReportsInit() {
        // Initialize alone yields exactly one code and one init report.
        assertEquals(listOf(Constant.CALLBACK_CODE_INIT_SUCCESS), codes)
        assertEquals("init", args("TapMoment", "init").single().getString("func_name"))
        Robolectric.buildActivity(AppActivity::class.java).setup().pause()
        // Starting and pausing an activity appends 600 and then 500 after the init code.
        assertEquals(listOf(40000, 600, 500), codes)
    }

    @Test
    fun eachBroadcastGivesItsCodeOnceAndPublishesAreReported() {
        // Initializing a second time shows, through the one code per broadcast checked below, that
        // a repeat initialize does not double the callbacks.
        MomentInitializer().initialize(TapTapKit.context, TapTapSdkOptions("client-1", 0))
        FeedHost.codes.clear()
        // Publish reports carry this session id.
        TapMomentInternal.currentPublishSessionId = "publish-7"
        val params = mapOf("token" to "tk", "event" to "ev")
        val expected = listOf(
            Constant.TAP_MOMENT_PUBLISH_SUCCESS_ACTION to 10000, Constant.TAP_MOMENT_PUBLISH_CANCEL_ACTION to 10200,
            Constant.TAP_MOMENT_PUBLISH_FAIL_ACTION to 10100, Constant.TAP_MOMENT_APPEAR_ACTION to 30000,
            Constant.TAP_MOMENT_DISAPPEAR_ACTION to 30100, Constant.TAP_MOMENT_CLOSE_CANCEL_ACTION to 50000,
            Constant.TAP_MOMENT_CLOSE_CONFIRM_ACTION to 50100, Constant.TAP_MOMENT_LOGIN_SUCCESS_ACTION to 60000,
            Constant.TAP_MOMENT_SCENE_EVENT_ACTION to 70000, "unknown.action" to null,
        )
        // The unknown action yields no code, so mapNotNull drops its null from the expected list.
        expected.forEach { SimpleLocalBroadcastManager.getInstance().sendBroadcast(it.first, params) }
        assertEquals(expected.mapNotNull { it.second }, codes)
        // Index 7 is the login-success code, whose message is the token param; index 8 is the
        // scene event's, whose message is the event param.
        assertEquals("tk", FeedHost.codes[7].second)
        assertEquals("ev", FeedHost.codes[8].second)
        for (action in listOf("success", "cancel", "fail")) {
            val report = args("TapMoment", action).single()
            assertEquals("publish", report.getString("func_name"))
            assertEquals("publish-7", report.getString("session_id"))
        }
        // The publish-fail report adds error code "-1" and message "publish fail".
        assertEquals("-1", args("TapMoment", "fail").single().getString("error_code"))
        assertEquals("publish fail", args("TapMoment", "fail").single().getString("error_msg"))
    }

    @Test
    fun noticeDataAndTypedCallsComeFromTheServer() {
        val requests = mutableListOf<Pair<String, String?>>()
        val answers = ArrayDeque<Pair<Int, String>>()
        // Port 0 takes a free port. The handler records each query and Authorization header and
        // answers from the queue in order; a request without a queued answer makes removeFirst
        // throw.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            requests += ex.requestURI.rawQuery to ex.requestHeaders.getFirst("Authorization")
            val (status, body) = answers.removeFirst()
            val bytes = body.toByteArray()
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        // Points the HTTP client at the local server; the finally block clears the property.
        System.setProperty(TapHttp.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}")
        try {
            answers += 200 to """{"success":true,"data":{"count":3,"content":"hi","extra":1}}"""
            // The extra field is ignored, and count and content are read as 3 and "hi".
            assertEquals(NoticeInfo(3, "hi"), runBlocking { Moment.getNoticeData() }.getOrThrow())
            val query = requests.single().first.split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
            // An unauthenticated call sends only client_id and X-UA, X-UA URL-encoded, and no
            // Authorization header.
            assertEquals(setOf("client_id", "X-UA"), query.keys)
            assertEquals("client-1", query["client_id"])
            assertTrue(query["X-UA"]!!.startsWith("V%3D1%26PN%3DitkMoments%26"))
            assertNull(requests.single().second)

            answers += 200 to """{"success":true,"data":{"count":"many"}}"""
            val malformed = runBlocking { Moment.getNoticeData() }
            assertTrue(malformed.isSuccess)
            // A count of the wrong type still gives a successful result, but with a null value.
            assertNull(malformed.getOrNull())

            answers += 200 to """{"success":false,"data":{"error":"forbidden"}}"""
            // An answer with success false is a failure and is not retried, so three answers took
            // three requests.
            assertTrue(runBlocking { Moment.getNoticeData() }.isFailure)
            assertEquals(3, requests.size)

            // A server error is tried again; an answer that says no is not.
            answers += 500 to "busy"
            answers += 200 to """{"success":true,"data":{"count":1}}"""
            // Logging in first gives the typed call a token to send.
            Robolectric.buildActivity(AppActivity::class.java).setup().get().let { activity ->
                AccessTokenUtils.loginByTap(activity) { }
                shadowOf(Looper.getMainLooper()).idle()
            }
            val typed = runBlocking { TapMomentApi.get<NoticeInfo>("/typed", mapOf("k" to "v")) }
            assertEquals(NoticeInfo(1, ""), typed.getOrThrow())
            // Two requests for the typed call, the 500 and then its retry.
            assertEquals(5, requests.size)
            // The typed call sends only its own params.
            assertEquals("k=v", requests.last().first)
            assertEquals("Bearer " + FeedHost.login.currentTapAccount!!.accessToken.kid, requests.last().second)
        } finally {
            System.clearProperty(TapHttp.BASE_URL_PROPERTY)
            server.stop(0)
        }
    }

    @Test
    fun accessTokenUtilsAnswersTheBridgeAndLogsOutOnDenial() {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val results = mutableListOf<String>()
        val bridge = WebViewJavascriptBridgeResponseCallback { results += it }
        AccessTokenUtils.getAccessToken(bridge)
        // Before any login, the bridge gets an empty-token error.
        assertEquals("""{"err":"failed","msg":"empty access token"}""", results.removeAt(0))

        FeedHost.login.failNextLogin("login cancelled")
        AccessTokenUtils.loginByTap(activity, bridge)
        shadowOf(Looper.getMainLooper()).idle()
        // A failed login answers with the login's own message.
        assertEquals("""{"err":"login cancelled"}""", results.removeAt(0))

        AccessTokenUtils.loginByTap(activity, bridge)
        shadowOf(Looper.getMainLooper()).idle()
        val token = results.removeAt(0)
        assertEquals(FeedHost.login.currentTapAccount!!.accessToken.kid, JSONObject(token).getString("kid"))
        // A successful login answers with the token JSON and also sends code 60000 with that token
        // to the game callback.
        assertEquals(60000 to token, FeedHost.codes.last())
        AccessTokenUtils.getAccessToken(bridge)
        assertEquals(token, results.removeAt(0))
        AccessTokenUtils.loginByTap(activity, bridge)
        // Once a token exists, getAccessToken returns it and another login is refused.
        assertEquals("""{"err":"accessToken not empty"}""", results.removeAt(0))

        // This answer says success, so nothing changes.
        AccessTokenUtils.authDenied("""{"success":true,"data":{"error":"access_denied"}}""", "access_denied")
        // This error is not among the listed codes, so the account stays.
        AccessTokenUtils.authDenied("""{"success":false,"data":{"error":"server_busy"}}""", "access_denied")
        assertNotNull(FeedHost.login.currentTapAccount)
        // ACCESS_DENIED matches the listed access_denied despite its case, so the account is
        // logged out.
        AccessTokenUtils.authDenied("""{"success":false,"data":{"error":"ACCESS_DENIED"}}""", "forbidden", "access_denied")
        assertNull(FeedHost.login.currentTapAccount)
    }

    @Test
    fun momentUrlFollowsRegionAndRnd() {
        // Region 0 without RND gives the plain page URL.
        assertEquals("https://moment.example", MomentHostUtils.getMomentUrl())
        TapTapKit.isRND = true
        assertEquals("https://moment-dev.example", MomentHostUtils.getMomentUrl())
        // FeedHost.start resets isRND to false, so it is set again below; the last start restores
        // region 0.
        FeedHost.start(region = 1)
        assertEquals("https://moment-global.example", MomentHostUtils.getMomentUrl())
        TapTapKit.isRND = true
        assertEquals("https://moment-dev-global.example", MomentHostUtils.getMomentUrl())
        FeedHost.start()
    }

    @Test
    fun shareTrackerReportsItsArgs() {
        ShareTracker.trackInit()
        ShareTracker.trackStart("share", "s1", mapOf("k" to "v"))
        ShareTracker.trackSuccess("share", "s1")
        ShareTracker.trackFail("share", "s1")
        // The explicit error code 9 wins over the "0" passed in the extra map.
        ShareTracker.trackFail("share", "s2", mapOf("error_code" to "0"), errorCode = 9, errorMessage = "bad")
        assertEquals("""{"func_name":"init"}""", args("TapShare", "init").single().toString())
        // Reports list func_name, then session_id, then the extra entries.
        assertEquals("""{"func_name":"share","session_id":"s1","k":"v"}""", args("TapShare", "start").single().toString())
        assertEquals("""{"func_name":"share","session_id":"s1"}""", args("TapShare", "success").single().toString())
        val (plain, withError) = args("TapShare", "fail")
        assertEquals("""{"func_name":"share","session_id":"s1"}""", plain.toString())
        assertEquals("9", withError.getString("error_code"))
        assertEquals("bad", withError.getString("error_msg"))
    }

    @Test
    fun tapInstalledFollowsThePackageManager() {
        assertFalse(isTapInstalled())
        shadowOf(TapTapKit.context.packageManager).installPackage(PackageInfo().apply { packageName = "com.taptap" })
        // The check turns true once the package manager has the com.taptap package.
        assertTrue(isTapInstalled())
    }
}
