/*
 * Holds an optional, mutable key, operator and value.
 */
package com.bytedance.melbevia.unity.data.model

data class GMPoiFilter(var key: String? = null, var op: String? = null, var value: String? = null)
