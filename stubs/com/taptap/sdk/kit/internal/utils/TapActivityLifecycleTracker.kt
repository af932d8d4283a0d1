// Replacement for a base module of the feed SDK (not in the tree): forwards the app's activity pauses and resumes.
package com.taptap.sdk.kit.internal.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.taptap.sdk.kit.internal.TapTapKit

interface TapActivityLifecycleCallbacks {
    fun onActivityPaused(activity: Activity)

    fun onActivityResumed(activity: Activity)
}

object TapActivityLifecycleTracker {
    fun registerActivityLifecycleCallbacks(callbacks: TapActivityLifecycleCallbacks) {
        val app = TapTapKit.context.applicationContext as Application
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) = callbacks.onActivityPaused(activity)
            override fun onActivityResumed(activity: Activity) = callbacks.onActivityResumed(activity)
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }
}
