/*
 * Builds and reports share-module business log events for init, start, success and failure. Each
 * track method puts func_name (and, except for init, session_id plus caller params) into a string
 * map, encodes it to JSON through TapJson, and passes it as a single "args" entry to reportBizLog.
 * reportBizLog writes a local log line and forwards the event to an Openlog helper obtained lazily
 * from the Koin-injected CoreService, so the service is first resolved on the first report. If
 * encoding throws, the literal "json convert error" is sent instead.
 */
package com.taptap.sdk.share.internal

import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.kit.internal.service.CoreService
import kotlinx.serialization.encodeToString
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal object ShareTracker : KoinComponent {

    private val coreService by inject<CoreService>()

    /**
     * Created once, on first access, with a fixed module name and version label.
     */
    private val loggerHelper by lazy {
        coreService.obtainOpenlog(
            "TapShare",
            "4.5.0"
        )
    }

    private fun reportBizLog(action: String, paramMap: Map<String, String> = emptyMap()) {
        TapLogger.logi("TapShareLog", "reportBizLog: action=$action, params=$paramMap")
        // When the helper is null, the event is only written to the local log above.
        loggerHelper?.reportBusinessLog(action, paramMap)
    }

     /**
     * 初始化的埋点
     */
    @JvmStatic
    fun trackInit() {
        val paramMap = mutableMapOf<String, String>()
        paramMap["func_name"] = "init"
        val args = try {
            TapJson.json.encodeToString(paramMap)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }
        // The whole map travels as one JSON string under "args"; for init that is
        // {"func_name":"init"}.
        reportBizLog(ACTION_INIT, mapOf("args" to (args ?: "json convert error")))
    }

    /**
     * 请求失败的埋点
     *
     * @param funcName  函数名
     * @param sessionId 接口调用id
     * @param errorCode 错误码
     * @param errorMessage 错误消息
     */
    @JvmStatic
    fun trackFail(
        funcName: String,
        sessionId: String,
        params: Map<String, String> = emptyMap(),
        errorCode: Int? = null,
        errorMessage: String? = null
    ) {
        val paramMap = mutableMapOf<String, String>()
        paramMap["func_name"] = funcName
        paramMap["session_id"] = sessionId
        // Caller params are added after the fixed keys, so a func_name or session_id entry in
        // params overwrites them.
        paramMap.putAll(params)
        // Error fields are added last and only when non-null, so they override any same-named
        // entries from params.
        errorCode?.let { paramMap["error_code"] = it.toString() }
        errorMessage?.let { paramMap["error_msg"] = it }
        val args = try {
            TapJson.json.encodeToString(paramMap)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }
        reportBizLog(ACTION_FAIL, mapOf("args" to (args ?: "json convert error")))
    }

    /**
     * 请求成功的埋点
     *
     * @param funcName  函数名
     * @param sessionId 接口调用id
     */
    @JvmStatic
    fun trackSuccess(funcName: String, sessionId: String, params: Map<String, String> = emptyMap()) {
        val paramMap = mutableMapOf<String, String>()
        paramMap["func_name"] = funcName
        paramMap["session_id"] = sessionId
        // Same ordering as trackFail: caller params can replace func_name and session_id.
        paramMap.putAll(params)
        val args = try {
            TapJson.json.encodeToString(paramMap)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }
        reportBizLog(ACTION_SUCCESS, mapOf("args" to (args ?: "json convert error")))
    }

    /**
     * 请求开始的埋点
     *
     * @param funcName  函数名
     * @param sessionId 接口调用id
     */
    @JvmStatic
    fun trackStart(funcName: String, sessionId: String, params: Map<String, String> = emptyMap()) {
        val paramMap = mutableMapOf<String, String>()
        paramMap["func_name"] = funcName
        paramMap["session_id"] = sessionId
        paramMap.putAll(params)
        val args = try {
            TapJson.json.encodeToString(paramMap)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }
        reportBizLog(ACTION_START, mapOf("args" to (args ?: "json convert error")))
    }

}

/**
 * These file-private action names are sent as the first argument to reportBizLog by the track
 * methods.
 */
private const val ACTION_INIT = "init"
private const val ACTION_START = "start"
private const val ACTION_SUCCESS = "success"
private const val ACTION_CANCEL = "cancel"
private const val ACTION_FAIL = "fail"
