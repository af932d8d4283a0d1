/*
 * Connects callers to the TapTap moment dialog hosted by TapTapMomentPlatform. Ids and publish
 * metadata are turned into JSON, packed with the client id from TapMomentInternal into a Bundle,
 * and handed to the platform to open the dialog. Notice data is fetched through NoticeUtils with
 * that same client id. The close helpers check whether the moment window is showing and, if it is
 * not, register a show callback so the alert or close runs only once the window appears.
 */
package com.taptap.sdk.moment

import android.os.Bundle
import com.taptap.sdk.moment.legacy.entity.NoticeInfo
import com.taptap.sdk.moment.legacy.utils.TapTapMomentPlatform
import com.taptap.sdk.moment.legacy.widget.FilePicker
import com.taptap.sdk.moment.legacy.widget.dialog.Alert
import com.taptap.sdk.moment.legacy.widget.dialog.BottomSheet
import com.taptap.sdk.moment.model.PublishMetaData
import com.taptap.sdk.moment.wrapper.NoticeUtils
import org.json.JSONObject

object Moment {

    suspend fun getNoticeData(): Result<NoticeInfo> {
        // Passes the client id held by TapMomentInternal and returns NoticeUtils' Result
        // unchanged.
        return NoticeUtils.getNoticeInfo(TapMomentInternal.clientId)
    }

    /**
     * A null id gives null, and "abc" gives {"id":"abc"}, so the result fits straight into
     * openTapMoment's nullable arguments.
     */
    fun idToJSONObject(id: String?): JSONObject? {
        var data: JSONObject? = null
        if (id != null) {
            data = JSONObject()
            data.put("id", id)
        }
        return data
    }

    /**
     * "data" and "params" are added only when non-null, so the receiver finds them missing rather
     * than empty; both travel as JSON strings, and type is stored as "show_type".
     */
    fun openTapMoment(type: Int, mediaData: JSONObject? = null, params: JSONObject? = null) {
        val dataParams = Bundle().apply {
            putString("type", "moment")
            putString("client_id", TapMomentInternal.clientId)
            putInt("show_type", type)
            if (mediaData != null) {
                putString("data", mediaData.toString())
            }
            if (params != null) {
                putString("params", params.toString())
            }
        }
        TapTapMomentPlatform.showMomentDialog(dataParams)
    }

    fun videoMetaDataToJSONObject(publishMetaData: PublishMetaData): JSONObject {
        val json = JSONObject()
        // Both path lists are filtered by FilePicker against the platform activity; null or empty
        // results are left out, so two invalid video paths yield only "content".
        val validVideoPaths = FilePicker.getFileValidPathArray(publishMetaData.videoPaths.toTypedArray(), TapTapMomentPlatform.activity)
        val validImagePaths = FilePicker.getFileValidPathArray(publishMetaData.imagePaths.toTypedArray(), TapTapMomentPlatform.activity)
        if (validVideoPaths != null && validVideoPaths.length() > 0) {
            json.put("video_paths", validVideoPaths)
        }
        if (validImagePaths != null && validImagePaths.length() > 0) {
            json.put("image_paths", validImagePaths)
        }
        json.put("content", publishMetaData.content)
        return json
    }

    fun closeMomentWithConfirmDialog(createAlertDialog: () -> Alert) {
        // The factory runs at once even when showing is deferred, so the callback later shows this
        // same dialog instance.
        val dialog = createAlertDialog()
        if (TapTapMomentPlatform.isShowing()) {
            dialog.show(TapTapMomentPlatform.activity.fragmentManager, Alert.TAG)
        } else {
            // Defer until the moment window is shown
            TapTapMomentPlatform.setMomentShowCallback { dialog.show(TapTapMomentPlatform.activity.fragmentManager, Alert.TAG) }
        }
    }

    fun closeMomentWithConfirmDialog() {
        // Dismisses any bottom sheet before closing the moment dialog, either now or when the
        // window first shows.
        if (!TapTapMomentPlatform.isShowing()) {
            TapTapMomentPlatform.setMomentShowCallback {
                BottomSheet.dismissWhenShow()
                TapTapMomentPlatform.closeMomentDialog()
            }
        } else {
            BottomSheet.dismissWhenShow()
            TapTapMomentPlatform.closeMomentDialog()
        }
    }
}
