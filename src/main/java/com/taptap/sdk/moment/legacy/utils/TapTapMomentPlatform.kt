/*
 * Remembers the activity resumed last, once init registers its lifecycle callback, and shows the
 * feed page over it in a BottomSheet. showMomentDialog builds the page URL from the bundle and
 * replaces any open sheet. When the new sheet appears, it runs the pending show callback once.
 * isShowing and closeMomentDialog act on the single sheet held here.
 */
package com.taptap.sdk.moment.legacy.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import com.taptap.sdk.kit.internal.utils.TapActivityLifecycleCallbacks
import com.taptap.sdk.kit.internal.utils.TapActivityLifecycleTracker
import com.taptap.sdk.moment.legacy.widget.JavaScriptBridgeWebView
import com.taptap.sdk.moment.legacy.widget.dialog.BottomSheet
import com.taptap.sdk.moment.model.Orientation
import com.taptap.sdk.moment.wrapper.MomentHostUtils
import java.net.URLEncoder

/**
 * Shows the feed page over the activity in front, and runs what waits for it to show.
 */
object TapTapMomentPlatform {

    /**
     * Set on each resume; reading it before any activity has resumed throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: Activity
        private set

    private var dialog: BottomSheet? = null
    private var showCallback: (() -> Unit)? = null

    fun init(context: Context) {
        TapActivityLifecycleTracker.registerActivityLifecycleCallbacks(object :
            TapActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) = Unit

            override fun onActivityResumed(activity: Activity) {
                this@TapTapMomentPlatform.activity = activity
            }
        })
    }

    fun showMomentDialog(bundle: Bundle) {
        val host = activity
        @Suppress("DEPRECATION")
        val query = bundle.keySet().joinToString("&") { key ->
            key + "=" + URLEncoder.encode(bundle.get(key).toString(), "UTF-8")
        }
        val page = JavaScriptBridgeWebView(host)
        page.loadUrl(MomentHostUtils.getMomentUrl() + "?" + query)
        val landscape = host.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Dismisses the previous sheet first, so at most one sheet is held and shown.
        closeMomentDialog()
        dialog = BottomSheet(host, page, if (landscape) Orientation.LANDSCAPE else Orientation.PORTRAIT).apply {
            setOnShowListener {
                val callback = showCallback
                // Cleared before invoking, so the callback runs for one show only, and a callback
                // set from inside it waits for the next show.
                showCallback = null
                callback?.invoke()
            }
            show()
        }
    }

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun setMomentShowCallback(block: () -> Unit) {
        showCallback = block
    }

    fun closeMomentDialog() {
        dialog?.dismiss()
        dialog = null
    }
}
