/*
 * Joins map entries as comma-terminated key:value pairs, e.g. {a=1} gives "a:1,". A null map
 * yields nothing.
 */
package com.bytedance.melbevia.module.location.impl

/**
 * 将 map 拼接为 "key:value," 形式的字符串
 */
fun map2String(map: Map<String, Any?>?): String {
    val sb = StringBuilder()
    map?.entries?.forEach {
        sb.append(it.key + ":" + it.value + ",")
    }
    return sb.toString()
}
