/*
 * Runs the moment module's setup when the SDK initializes. It stores the region and client id and
 * starts the platform. It then forwards each activity pause and resume to the host callback as
 * codes 500 and 600. It also installs one local broadcast receiver that turns action strings into
 * callback codes, recording tracker events for publish results. The host callback is looked up
 * afresh on every event, so a callback set after initialization still gets later events. The
 * init-success code only reaches a callback that is already set when initialize runs.
 */
package com.taptap.sdk.moment.di

import android.app.Activity
import android.content.Context
import com.taptap.sdk.initializer.api.ModuleInitializer
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.kit.internal.utils.TapActivityLifecycleCallbacks
import com.taptap.sdk.kit.internal.utils.TapActivityLifecycleTracker
import com.taptap.sdk.moment.MomentTracker
import com.taptap.sdk.moment.TapMomentInternal
import com.taptap.sdk.moment.TapTapMoment
import com.taptap.sdk.moment.constant.Constant
import com.taptap.sdk.moment.legacy.utils.SimpleLocalBroadcastManager
import com.taptap.sdk.moment.legacy.utils.TapTapMomentPlatform

class MomentInitializer : ModuleInitializer {
  override fun initialize(context: Context, options: TapTapSdkOptions) {
    TapMomentInternal.regionType = options.region
    TapMomentInternal.clientId = options.clientId
    TapTapMomentPlatform.init(context)

    // The lifecycle callbacks send an empty payload, and they are skipped silently while no host
    // callback is set.
    TapActivityLifecycleTracker.registerActivityLifecycleCallbacks(object :
      TapActivityLifecycleCallbacks {
      override fun onActivityPaused(activity: Activity) {
        TapTapMoment.getTapMomentCallback()
          ?.onCallback(Constant.CALLBACK_CODE_ON_STOP, Constant.EMPTY_STRING)
      }

      override fun onActivityResumed(activity: Activity) {
        TapTapMoment.getTapMomentCallback()
          ?.onCallback(Constant.CALLBACK_CODE_ON_RESUME, Constant.EMPTY_STRING)
      }
    })
    registerBroadcast()
    // If no callback is set at this point, the init-success code is not sent and is not retried
    // later.
    TapTapMoment.getTapMomentCallback()
      ?.onCallback(Constant.CALLBACK_CODE_INIT_SUCCESS, Constant.EMPTY_STRING)

    MomentTracker.trackInit()
  }

  private fun registerBroadcast() {
    SimpleLocalBroadcastManager.getInstance().apply {
      // unRegisterReceiver runs before registerReceiver on each call, so a receiver from an
      // earlier initialize is dropped before the new one is added.
      unRegisterReceiver()
      registerReceiver { action, params ->
        val callback = TapTapMoment.getTapMomentCallback() ?: return@registerReceiver
        // Actions not listed here fall through the when and are ignored.
        when (action) {
          Constant.TAP_MOMENT_PUBLISH_SUCCESS_ACTION -> {
            // The session id is read when the broadcast arrives, so it reflects whatever publish
            // session is current at that moment.
            MomentTracker.trackSuccess(
              "publish",
              TapMomentInternal.currentPublishSessionId
            )
            callback.onCallback(
              Constant.CALLBACK_CODE_PUBLISH_SUCCESS, Constant.EMPTY_STRING
            )
          }

          Constant.TAP_MOMENT_PUBLISH_CANCEL_ACTION -> {
            MomentTracker.trackCancel(
              "publish",
              TapMomentInternal.currentPublishSessionId
            )
            callback.onCallback(
              Constant.CALLBACK_CODE_PUBLISH_CANCEL, Constant.EMPTY_STRING
            )
          }

          Constant.TAP_MOMENT_PUBLISH_FAIL_ACTION -> {
            // the third tracker parameter keeps its default value
            MomentTracker.trackFail(
              "publish",
              TapMomentInternal.currentPublishSessionId,
              errorCode = -1,
              errorMessage = "publish fail"
            )
            callback.onCallback(
              Constant.CALLBACK_CODE_PUBLISH_FAIL, Constant.EMPTY_STRING
            )
          }

          Constant.TAP_MOMENT_APPEAR_ACTION -> {
            callback.onCallback(
              Constant.CALLBACK_CODE_MOMENT_APPEAR, Constant.EMPTY_STRING
            )
          }

          Constant.TAP_MOMENT_DISAPPEAR_ACTION -> {
            callback.onCallback(
              Constant.CALLBACK_CODE_MOMENT_DISAPPEAR, Constant.EMPTY_STRING
            )
          }

          Constant.TAP_MOMENT_CLOSE_CANCEL_ACTION -> {
            callback.onCallback(
              Constant.CALLBACK_CODE_ClOSE_CANCEL, Constant.EMPTY_STRING
            )
          }

          Constant.TAP_MOMENT_CLOSE_CONFIRM_ACTION -> {
            callback.onCallback(
              Constant.CALLBACK_CODE_ClOSE_CONFIRM, Constant.EMPTY_STRING
            )
          }

          // The cast gives null when "token" is absent, but throws ClassCastException if the value
          // is present and is not a String.
          Constant.TAP_MOMENT_LOGIN_SUCCESS_ACTION -> {
            callback.onCallback(
              Constant.CALLBACK_CODE_LOGIN_SUCCESS, params["token"] as String?
            )
          }

          Constant.TAP_MOMENT_SCENE_EVENT_ACTION -> {
            // As with login, a missing "event" key yields a null payload, while a non-String value
            // makes the cast throw.
            callback.onCallback(
              Constant.CALLBACK_CODE_SCENE_EVENT, params["event"] as String?
            )
          }
        }
      }
    }
  }
}
