/*
 * Builds tracking events for the moment module and reports them. Each track method puts
 * "func_name" into a string map, and every method except init also adds "session_id" and the
 * caller's params. The map is encoded as JSON and passed under the single key "args" to
 * reportBizLog, together with one of the action constants. reportBizLog logs the event locally,
 * then forwards it to an openlog that is obtained lazily from the injected CoreService. If JSON
 * encoding throws, the error is logged and "args" carries a fixed fallback text, so the event is
 * still reported.
 */
package com.taptap.sdk.moment

import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.kit.internal.openlog.ITapOpenlog
import com.taptap.sdk.kit.internal.service.CoreService
import kotlinx.serialization.encodeToString
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 动态模块埋点
 */
internal object MomentTracker : KoinComponent {

    /**
     * Built on the first report, not when the object loads, so coreService is only resolved once a
     * track call runs; while this is null, reportBizLog forwards nothing.
     */
    private val loggerHelper: ITapOpenlog? by lazy {
        coreService.obtainOpenlog(
            "TapMoment",
            "4.5.0",
        )
    }

    /**
     * Declared after loggerHelper, which works because the lazy initializer above reads it only on
     * first use.
     */
    private val coreService: CoreService by inject()

    /**
     * 开始打点
     */
    internal fun trackStart(funcName: String, sessionId: String, params: Map<String, String> = emptyMap()) {
        val paramMap = mutableMapOf(
            "func_name" to funcName,
            "session_id" to sessionId,
        )
        // Caller params are added after the base keys, so a params entry with the same key wins;
        // sessionId "a" with params mapOf("session_id" to "b") sends "b".
        paramMap.putAll(params)
        // A thrown encoding error becomes null here, and the elvis below swaps in the fallback
        // text.
        val paramJsonStr = try {
            TapJson.json.encodeToString<Map<String, String>>(paramMap)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }
        reportBizLog(
            ACTION_START,
            mapOf(
                "args" to (paramJsonStr ?: "json convert error"),
            ),
        )
    }

    /**
     * 成功打点
     */
    internal fun trackSuccess(funcName: String, sessionId: String, params: Map<String, String> = emptyMap()) {
        val paramMap = mutableMapOf(
            "func_name" to funcName,
            "session_id" to sessionId,
        )
        paramMap.putAll(params)
        val paramJsonStr = try {
            TapJson.json.encodeToString<Map<String, String>>(paramMap)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }
        reportBizLog(
            ACTION_SUCCESS,
            mapOf(
                "args" to (paramJsonStr ?: "json convert error"),
            ),
        )
    }

    /**
     * 取消打点
     */
    internal fun trackCancel(funcName: String, sessionId: String, params: Map<String, String> = emptyMap()) {
        val paramMap = mutableMapOf(
            "func_name" to funcName,
            "session_id" to sessionId,
        )
        paramMap.putAll(params)
        val paramJsonStr = try {
            TapJson.json.encodeToString<Map<String, String>>(paramMap)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }
        reportBizLog(
            ACTION_CANCEL,
            mapOf(
                "args" to (paramJsonStr ?: "json convert error"),
            ),
        )
    }

    /**
     * 失败打点
     */
    internal fun trackFail(
        funcName: String,
        sessionId: String,
        params: Map<String, String> = emptyMap(),
        errorCode: Int? = null,
        errorMessage: String? = null,
    ) {
        val paramMap = mutableMapOf(
            "func_name" to funcName,
            "session_id" to sessionId,
        )
        paramMap.putAll(params)
        // Set after putAll, so these override any "error_code" or "error_msg" in params; errorCode
        // 404 is stored as the string "404".
        if (errorCode != null) paramMap["error_code"] = errorCode.toString()
        if (errorMessage != null) paramMap["error_msg"] = errorMessage
        val paramJsonStr = try {
            TapJson.json.encodeToString<Map<String, String>>(paramMap)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }
        reportBizLog(
            ACTION_FAIL,
            mapOf(
                "args" to (paramJsonStr ?: "json convert error"),
            ),
        )
    }

    /**
     * 执行 init 打点
     */
    internal fun trackInit() {
        // Init events carry only the function name, with no session id or extra params.
        val paramMap = mutableMapOf(
            "func_name" to "init",
        )
        val paramJsonStr = try {
            TapJson.json.encodeToString<Map<String, String>>(paramMap)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }
        reportBizLog(
            ACTION_INIT,
            mapOf(
                "args" to (paramJsonStr ?: "json convert error"),
            ),
        )
    }

    /**
     * Every track method funnels through here; the info log is written even when loggerHelper is
     * null and nothing is forwarded.
     */
    private fun reportBizLog(action: String, paramMap: Map<String, String?> = emptyMap()) {
        TapLogger.logi("TapMomentLog", "reportBizLog: action=$action, params=$paramMap")
        loggerHelper?.reportBusinessLog(action, paramMap)
    }

}

/**
 * logger 上报 action 常量
 */
private const val ACTION_INIT = "init"

/**
 * Each constant is sent as the action argument of reportBusinessLog.
 */
private const val ACTION_START = "start"

private const val ACTION_SUCCESS = "success"

private const val ACTION_FAIL = "fail"

private const val ACTION_CANCEL = "cancel"
