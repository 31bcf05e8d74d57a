/*
 * Holds one location record made of a key, an optional string map and a LatLng, with toString,
 * hashCode and equals written out over those three fields. Each override first hands its call to
 * PatchProxy with a fixed method string. Its own body runs only when the proxy returns null, so
 * without an active patch the fields alone decide equality and hashing.
 */
package com.bytedance.melbevia.module.location.impl

import androidx.annotation.Keep
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@Keep
data class Point(var primaryKey: String, var properties: Map<String,String>?, var latLng: LatLng) {
    companion object {
        // Robust hot-patch redirect; a non-null proxy result replaces the method body
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                "41da9323472555282e28bdfe85124680")
        return if (proxyResult != null) {
            // A patch must supply a String here; any other result type makes this cast throw
            // ClassCastException.
            proxyResult.result as String
        } else "Point(primaryKey=" + primaryKey + ", properties=" + properties +  ", latLng=" + latLng + ")"
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                "f61764baebb56d8f3454b27e5ab9a9d6")
        return if (proxyResult != null) {
            proxyResult.result as Int
        } else {
            var result = primaryKey.hashCode()
            // A null map adds 0, so with null properties the hash works out to 961 *
            // primaryKey.hashCode() + latLng.hashCode().
            result = 31 * result + (properties?.hashCode() ?: 0)
            result = 31 * result + latLng.hashCode()
            result
        }
    }

    override fun equals(other: Any?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(other),
                this,
                changeQuickRedirect,
                false,
                "23f89f980a8bf589cc54159694780018")
        return if (proxyResult != null) {
            proxyResult.result as Boolean
        } else if (this === other) {
            true
        } else if (other !is Point) {
            false
        } else primaryKey == other.primaryKey
                && properties == other.properties
                && latLng == other.latLng
    }
}
