/*
 * Holds an age check outcome, copied field by field from the account API's AgeGateResult.
 */
package com.bytedance.ttgame.unity.data.model

/**
 * 适龄检查结果
 */
data class GMAgeGateResult(
    val code: Int = 0,
    val message: String = "",
    val currentTimestamp: Long = 0L,
    val windowType: Int = 0,
    val limitAge: Int = 0,
    val isInCoolingPeriod: Boolean = false  // 是否在冷静期内
)

/**
 * A null message becomes an empty string; every other field passes through unchanged.
 */
fun transformAgeGateResult(result: com.bytedance.ttgame.rocketapi.account.AgeGateResult): GMAgeGateResult =
    GMAgeGateResult(result.code, result.message ?: "", result.currentTimestamp, result.windowType,
        result.limitAge, result.isInCoolingPeriod)
