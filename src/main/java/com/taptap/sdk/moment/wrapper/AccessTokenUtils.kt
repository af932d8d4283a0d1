/*
 * Connects the signed-in account's access token to a JavaScript bridge web view. Each entry point
 * reads the current account from the injected LoginService and answers through the bridge
 * callback. The answer is either the token serialized with kotlinx.serialization or a small JSON
 * error object with an "err" field. loginByTap starts a login only when no token is held, and on
 * success it also sends the token JSON as a local broadcast. authDenied reads a response string
 * and logs out when its error matches. The class cannot be instantiated, and every entry point
 * lives in a Koin-aware companion.
 */
package com.taptap.sdk.moment.wrapper

import android.app.Activity
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.login.AccessToken
import com.taptap.sdk.login.TapTapAccount
import com.taptap.sdk.login.api.LoginService
import com.taptap.sdk.moment.constant.Constant
import com.taptap.sdk.moment.legacy.utils.SimpleLocalBroadcastManager
import com.taptap.sdk.moment.legacy.widget.JavaScriptBridgeWebView.WebViewJavascriptBridgeResponseCallback
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AccessTokenUtils private constructor() {

    companion object : KoinComponent {

        /**
         * Koin resolves this lazily on first use, so the Koin graph must be started before any of
         * these methods run.
         */
        private val tapLoginService: LoginService by inject()

        // Logs out when a failed response reports one of the given errors.
        @JvmStatic
        fun authDenied(data: String, vararg errors: String) {
            val account = tapLoginService.currentTapAccount
            if (account?.accessToken != null) {
                val root = JSONObject(data)
                // A response with no "success" field counts as a failure, because the fallback is
                // false.
                if (root.optBoolean("success", false)) {
                    return
                }
                val failure = root.optJSONObject("data") ?: return
                // The match ignores case, so passing "access_denied" matches "ACCESS_DENIED". If
                // no errors are passed, any() is false and the user stays logged in.
                if (errors.any { error -> error.equals(failure.getString("error"), true) }) {
                    tapLoginService.logout()
                }
            }
        }

        @JvmStatic
        fun getAccessToken(callback: WebViewJavascriptBridgeResponseCallback) {
            // Exceptions, including serialization errors, are only printed, and the callback is
            // then never answered.
            try {
                val account = tapLoginService.currentTapAccount
                val accessToken: AccessToken? = account?.accessToken
                if (accessToken == null) {
                    callback.onResult(errResponse2Json("failed", "empty access token"))
                    return
                }
                callback.onResult(Json.encodeToString(accessToken))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun loginByTap(activity: Activity, callback: WebViewJavascriptBridgeResponseCallback) {
            val account = tapLoginService.currentTapAccount
            if (account?.accessToken != null) {
                // Calling the one-argument helper produces JSON that carries only "err" and no
                // "msg".
                val errMsg = errResponse2Json("accessToken not empty")
                callback.onResult(errMsg)
                return
            }
            // Only the public_profile scope is requested.
            tapLoginService.loginWithScopeInternal(
                activity,
                arrayOf("public_profile"),
                false,
                object : TapTapCallback<TapTapAccount> {
                    override fun onFail(exception: TapTapException) {
                        callback.onResult(errResponse2Json(exception.message ?: ""))
                    }

                    override fun onSuccess(result: TapTapAccount) {
                        val accessToken = result.accessToken
                        val tokenJson = Json.encodeToString(accessToken)
                        callback.onResult(tokenJson)
                        // The broadcast goes out after the bridge callback, carrying the same
                        // token JSON under the "token" key.
                        val map = mapOf("token" to tokenJson)
                        SimpleLocalBroadcastManager.getInstance()
                            .sendBroadcast(Constant.TAP_MOMENT_LOGIN_SUCCESS_ACTION, map)
                    }
                }
            )
        }

        /**
         * If building the JSON throws, the page receives "{}" instead.
         */
        private fun errResponse2Json(errCode: String, msg: String): String {
            return try {
                val json = JSONObject()
                json.put("err", errCode)
                json.put("msg", msg)
                json.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                "{}"
            }
        }

        private fun errResponse2Json(errCode: String): String {
            return try {
                val json = JSONObject()
                json.put("err", errCode)
                json.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                "{}"
            }
        }

    }

}
