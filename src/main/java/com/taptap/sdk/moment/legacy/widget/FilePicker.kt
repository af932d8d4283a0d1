package com.taptap.sdk.moment.legacy.widget

import android.app.Activity
import org.json.JSONArray
import java.io.File

object FilePicker {

    /**
     * The paths that name existing, readable files, in their given order.
     */
    @JvmStatic
    fun getFileValidPathArray(paths: Array<String>, activity: Activity?): JSONArray? {
        val valid = JSONArray()
        paths.filter { path -> File(path).let { it.isFile && it.canRead() } }.forEach { valid.put(it) }
        return valid
    }
}
