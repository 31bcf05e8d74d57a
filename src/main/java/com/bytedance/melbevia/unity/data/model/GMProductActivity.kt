/*
 * One product activity with type, gift, time window, version, active flag, coin and item amounts
 * and a description, all nullable.
 */
package com.bytedance.melbevia.unity.data.model

data class GMProductActivity(
    val activityId: Long?,
    val activityType: String?,
    val giftType: String?,
    val startTime: Long?,
    val endTime: Long?,
    val version: Int?,
    val active: Boolean?,
    val coinNumber: Long?,
    val itemId: String?,
    val itemNumber: Long?,
    val desc: String?
)
