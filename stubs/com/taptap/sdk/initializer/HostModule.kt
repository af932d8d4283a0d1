// Replacement for a base module of the feed SDK (not in the tree): the Koin module with which the SDK's own start
// registers its services; the host (the example, the tests) starts Koin with it.
package com.taptap.sdk.initializer

import com.taptap.sdk.kit.internal.service.CoreService
import com.taptap.sdk.kit.internal.service.LocalCoreService
import com.taptap.sdk.login.api.LocalLoginService
import com.taptap.sdk.login.api.LoginService
import org.koin.dsl.module

val hostModule = module {
    single { LocalCoreService() }
    single<CoreService> { get<LocalCoreService>() }
    single { LocalLoginService() }
    single<LoginService> { get<LocalLoginService>() }
}
