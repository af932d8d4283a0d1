// Replacement for a base module of the feed SDK (not in the tree): the sign-in module's account.
package com.taptap.sdk.login

class TapTapAccount(val accessToken: AccessToken)
