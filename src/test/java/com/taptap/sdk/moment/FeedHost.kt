package com.taptap.sdk.moment

import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.initializer.hostModule
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.service.LocalCoreService
import com.taptap.sdk.login.api.LocalLoginService
import com.taptap.sdk.moment.di.MomentInitializer
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CopyOnWriteArrayList

/** Does the host's part of the feed SDK's start. Koin lives as long as the test JVM, as the trackers cache what they inject. */
object FeedHost {
    val codes = CopyOnWriteArrayList<Pair<Int, String?>>()
    val core: LocalCoreService get() = GlobalContext.get().get()
    val login: LocalLoginService get() = GlobalContext.get().get()

    fun start(region: Int = 0) {
        if (GlobalContext.getOrNull() == null) startKoin { modules(hostModule) }
        TapTapKit.context = RuntimeEnvironment.getApplication()
        TapTapKit.isRND = false
        codes.clear()
        core.reports.clear()
        login.logout()
        TapTapMoment.setCallback { code, msg -> codes.add(code to msg) }
        MomentInitializer().initialize(TapTapKit.context, TapTapSdkOptions("client-1", region))
    }
}
