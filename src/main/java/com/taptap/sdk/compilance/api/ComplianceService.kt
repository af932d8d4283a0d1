/*
 * Declares how a caller toggles user age info and reads an age range scope.
 */
package com.taptap.sdk.compilance.api

interface ComplianceService {
    fun withUserAgeInfo(withUserAge: Boolean)
    fun getAgeRangeScope(): String?
}
