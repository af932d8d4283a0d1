/*
 * Asks before the feed window closes, as a DialogFragment. Pressing ok broadcasts the
 * close-confirm action and then dismisses the feed sheet. Pressing cancel only broadcasts the
 * close-cancel action and leaves the sheet open.
 */
package com.taptap.sdk.moment.legacy.widget.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle
import com.taptap.sdk.moment.constant.Constant
import com.taptap.sdk.moment.legacy.utils.SimpleLocalBroadcastManager
import com.taptap.sdk.moment.legacy.utils.TapTapMomentPlatform

/**
 * Asks before the feed window closes: confirm closes it, cancel leaves it open; each is broadcast.
 */
class Alert(
    private val title: String = "",
    private val message: String = "",
) : DialogFragment() {

    /**
     * The builder uses the fragment's activity, so the dialog is created only while the fragment
     * is attached.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val broadcasts = SimpleLocalBroadcastManager.getInstance()
        return AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                broadcasts.sendBroadcast(Constant.TAP_MOMENT_CLOSE_CONFIRM_ACTION, emptyMap())
                // Receivers run inside sendBroadcast, so they hear the confirm while the feed
                // sheet is still showing; it is dismissed only afterwards.
                TapTapMomentPlatform.closeMomentDialog()
            }
            .setNegativeButton(android.R.string.cancel) { _, _ ->
                broadcasts.sendBroadcast(Constant.TAP_MOMENT_CLOSE_CANCEL_ACTION, emptyMap())
            }
            .create()
    }

    companion object {
        const val TAG = "MomentCloseAlert"
    }
}
