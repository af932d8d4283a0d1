// Replacement for a base module of the feed SDK (not in the tree): the sign-in service. LocalLoginService is a plain stand-in:
// a login signs in a local account with a token it makes, answering later on the main thread.
package com.taptap.sdk.login.api

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.login.AccessToken
import com.taptap.sdk.login.TapTapAccount
import java.util.UUID

interface LoginService {
    val currentTapAccount: TapTapAccount?

    fun logout()

    fun loginWithScopeInternal(
        activity: Activity,
        scopes: Array<String>,
        isCn: Boolean,
        callback: TapTapCallback<TapTapAccount>,
    )
}

class LocalLoginService : LoginService {
    override var currentTapAccount: TapTapAccount? = null
        private set
    private var nextFailure: String? = null

    /** For tests: the next login fails with this message. */
    fun failNextLogin(message: String) {
        nextFailure = message
    }

    override fun logout() {
        currentTapAccount = null
    }

    override fun loginWithScopeInternal(
        activity: Activity,
        scopes: Array<String>,
        isCn: Boolean,
        callback: TapTapCallback<TapTapAccount>,
    ) {
        val failure = nextFailure
        nextFailure = null
        Handler(Looper.getMainLooper()).post {
            if (failure != null) {
                callback.onFail(TapTapException(failure))
                return@post
            }
            val token = AccessToken(
                kid = UUID.randomUUID().toString(),
                token_type = "mac",
                mac_key = UUID.randomUUID().toString().replace("-", ""),
                mac_algorithm = "hmac-sha-1",
                scope = scopes.joinToString(","),
            )
            val account = TapTapAccount(token)
            currentTapAccount = account
            callback.onSuccess(account)
        }
    }
}
