/*
 * Shows the given page as a dialog that the page fills. onCreate sizes the page for the
 * orientation and places the window: full width at the bottom in portrait, full height at the end
 * edge in landscape. A static reference to the sheet started last lets dismissWhenShow close it
 * from anywhere.
 */
package com.taptap.sdk.moment.legacy.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams
import com.taptap.sdk.moment.model.Orientation
import com.taptap.sdk.moment.wrapper.ViewSizeUtils

/**
 * The feed window: the page at the bottom in portrait, at the side in landscape.
 */
class BottomSheet(
    context: Context,
    private val page: View,
    private val orientation: Orientation,
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(page, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        ViewSizeUtils.update(page, orientation)
        if (orientation == Orientation.PORTRAIT) {
            window?.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            window?.setGravity(Gravity.BOTTOM)
        } else {
            window?.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            window?.setGravity(Gravity.END)
        }
    }

    override fun onStart() {
        super.onStart()
        showing = this
    }

    override fun onStop() {
        // The identity check keeps an older sheet's stop from clearing a newer sheet that has
        // already started.
        if (showing === this) {
            showing = null
        }
        super.onStop()
    }

    companion object {
        private var showing: BottomSheet? = null

        @JvmStatic
        fun dismissWhenShow() {
            // Does nothing when no sheet is started.
            showing?.dismiss()
        }
    }
}
