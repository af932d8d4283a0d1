/*
 * Plays one whole session under Robolectric and prints what comes back. It starts the feed module
 * the way its host would, launches AppActivity, and sends each script event through the JSB
 * bridge. It then loads and shows both reward ad kinds with printing listeners, and finally opens
 * and closes the feed window. Each step that posts work to the main looper is followed by idle, so
 * its callbacks print before the next step runs. The bridge's script side and the feed callback
 * are both set before the activity starts, so nothing they answer is missed; nothing is asserted.
 */
package com.cocos.game

import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import com.cocos.lib.JsbBridgeWrapper
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.initializer.hostModule
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.moment.Moment
import com.taptap.sdk.moment.TapTapMoment
import com.taptap.sdk.moment.constant.Constant
import com.taptap.sdk.moment.di.MomentInitializer
import com.taptap.sdk.moment.legacy.utils.TapTapMomentPlatform
import com.zenrotor.gamesdk.listener.OnTapADRewardListener
import com.zenrotor.gamesdk.listener.OnTobidRewardListener
import com.zenrotor.sdkmaster.TapADN.YLTapRewardAD
import com.zenrotor.sdkmaster.Tobid.YLTobidRewardAD
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Proxy

/**
 * The README's example: does the hosts' part (the engine's script, the feed SDK's start) and
 * prints what comes back. Run it by name; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class GameExample {
    /**
     * Runs every task queued on the paused main looper, so callbacks posted by the previous call
     * have printed before the next step.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Builds a proxy for listener interface T whose every method prints the tag, the method name
     * and the argument list, or nothing after the name for a call without arguments.
     */
    private inline fun <reified T> printer(tag: String): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            println("$tag ${method.name} ${args?.toList() ?: ""}")
            null
        } as T

    @Test
    fun playOneSession() {
        // The feed SDK's own start, done by its host before the game's activity shows.
        startKoin { modules(hostModule) }
        TapTapKit.context = RuntimeEnvironment.getApplication()
        TapTapMoment.setCallback { code, msg -> println("feed callback $code $msg") }
        // The callback is set before initialize so the code initialize answers with is heard;
        // region 0 selects the non-global page URL, as MomentCoreTest checks.
        MomentInitializer().initialize(TapTapKit.context, TapTapSdkOptions("example-client", 0))

        val bridge = JsbBridgeWrapper.getInstance()
        // Set before the activity is built, so every answer SdkAgent sends back to the script is
        // printed as it arrives.
        bridge.setScriptSide { event, arg -> println("script <- $event $arg") }
        val game = Robolectric.buildActivity(AppActivity::class.java).setup()
        fun script(event: String, arg: String = "") {
            println("script -> $event $arg")
            bridge.dispatchEventToNative(event, arg)
            // Draining after each event keeps the printed answers in the order the events were
            // sent.
            idle()
        }
        script("SdkInit")
        script("SdkLogin")
        // The log event's name comes first, then key and value pairs.
        script("SdkLog", """["ONLINE","RoleId","1001","RoleLevel","12","RoleName","Ann","ServerId","s1","ServerName","North"]""")
        // Order id second, product name third and price fourth, as SdkAgentTest reads them back
        // from the pay parameters.
        script("StartPayment", """["gem_60","order-1","60 gems","6.00"]""")
        script("ShowRewardAd")
        script("GetShopItems")
        // Draining the looper does not wait for the shop answer; SdkAgentTest waits for it by
        // polling, so this pause lets it print before logout.
        Thread.sleep(300)
        script("SdkLogout")

        val activity = game.get()
        val tapAd = YLTapRewardAD.getInstance()
        tapAd.loadHorizontalRewardAD(activity, 1004086, "coin", 10, "{}", "player-1", printer<OnTapADRewardListener>("tap ad:"))
        idle()
        tapAd.showRewardAD(activity)
        idle()
        val tobidAd = YLTobidRewardAD.getInstance()
        tobidAd.loadAD(activity, "placement-1", "player-1", printer<OnTobidRewardListener>("tobid ad:"))
        idle()
        tobidAd.showRewardAD(activity)
        idle()

        Moment.openTapMoment(Constant.MOMENT_TYPE_COMMON)
        idle()
        // The latest dialog is the feed sheet, and the first child of its content root is the page
        // view it was given.
        val page = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        println("feed window showing: ${TapTapMomentPlatform.isShowing()}, page ${shadowOf(page).lastLoadedUrl}")
        Moment.closeMomentWithConfirmDialog()
        println("feed window showing: ${TapTapMomentPlatform.isShowing()}")
        // Destroy runs AppActivity.onDestroy, which hands the activity to SdkAgent.OnDestroy.
        game.pause().stop().destroy()
    }
}
