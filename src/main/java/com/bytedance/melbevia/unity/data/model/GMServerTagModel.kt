/*
 * Pairs a nullable tag name with a nullable integer value.
 */
package com.bytedance.melbevia.unity.data.model

data class GMServerTagModel(
    val tagName: String?,
    val tagValue: Int?
)
