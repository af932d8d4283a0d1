// Replacement for a base module of the feed SDK (not in the tree): the sign-in module's access token.
package com.taptap.sdk.login

import kotlinx.serialization.Serializable

@Serializable
data class AccessToken(
    val kid: String,
    val token_type: String,
    val mac_key: String,
    val mac_algorithm: String,
    val scope: String,
)
