/*
 * Accumulation record with its running sum, time window, version, gift type and details, all
 * nullable.
 */
package com.bytedance.melbevia.unity.data.model

data class GMProductAccumulation(
    val accId: Long?,
    val currentSum: Long?,
    val startTime: Long?,
    val endTime: Long?,
    val version: Int?,
    val giftType: String?,
    val details: List<GMProductAccumulationDetail>?
)
