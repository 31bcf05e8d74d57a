/*
 * One detail row with item, coin and item counts and a level number, all nullable.
 */
package com.bytedance.melbevia.unity.data.model

data class GMProductAccumulationDetail(
    val itemId: String?,
    val coinNumber: Long?,
    val itemNumber: Long?,
    val levelNumber: Long?
)
