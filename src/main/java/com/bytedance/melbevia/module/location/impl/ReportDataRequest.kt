/*
 * Describes one data report: a required dataSet, plus an optional appId, accessToken and list of
 * Points, each defaulting to null. toString, hashCode and equals cover all four fields and defer
 * to PatchProxy whenever it returns a result, as Point does. Two requests therefore match only
 * when every field matches, with points compared element by element through Point.equals.
 */
package com.bytedance.melbevia.module.location.impl

import androidx.annotation.Keep
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@Keep
data class ReportDataRequest(var dataSet: String, var appId:String? = null, var accessToken:String? = null, var points: List<Point>? = null) {
    companion object {
        // Robust hot-patch redirect; a non-null proxy result replaces the method body
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                "da23ce3e2d0a3f326ac0c4f2bfc7ece2")
        return if (proxyResult != null) {
            proxyResult.result as String
        } else "ReportDataRequest(dataSet=" +dataSet + ", appId=" + appId + ", accessToken=" + accessToken + ", points=" + points + ")"
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                "baf2d8aa028f106591b5529d51f16e63")
        return if (proxyResult != null) {
            proxyResult.result as Int
        } else {
            var result = dataSet.hashCode()
            result = 31 * result + (appId?.hashCode() ?: 0)
            result = 31 * result + (accessToken?.hashCode() ?: 0)
            // With only dataSet set, the three null fields add 0 each, so the hash becomes 29791
            // (31 cubed) times dataSet.hashCode().
            result = 31 * result + (points?.hashCode() ?: 0)
            result
        }
    }

    override fun equals(other: Any?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(other),
                this,
                changeQuickRedirect,
                false,
                "cd7ac9848b467499a7dad983b3c44b61")
        return if (proxyResult != null) {
            proxyResult.result as Boolean
        } else if (this === other) {
            true
        } else if (other !is ReportDataRequest) {
            false
        } else dataSet == other.dataSet
                && appId == other.appId
                && accessToken == other.accessToken
                && points == other.points
    }
}
