// Replacement for a base module of the feed SDK (not in the tree): the core service; LocalCoreService keeps every business-log report and writes it to the log.
package com.taptap.sdk.kit.internal.service

import android.util.Log
import com.taptap.sdk.kit.internal.openlog.ITapOpenlog
import java.util.Collections

interface CoreService {
    fun obtainOpenlog(name: String, version: String): ITapOpenlog?
}

class LocalCoreService : CoreService {
    data class Report(val module: String, val action: String, val params: Map<String, String?>)

    val reports: MutableList<Report> = Collections.synchronizedList(mutableListOf())

    override fun obtainOpenlog(name: String, version: String): ITapOpenlog = object : ITapOpenlog {
        override fun reportBusinessLog(action: String, params: Map<String, String?>) {
            reports.add(Report(name, action, params))
            Log.i("Openlog", "$name $version $action $params")
        }
    }
}
