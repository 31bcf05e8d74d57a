package com.bytedance.melbevia.module.location.impl

import androidx.annotation.Keep

/**
 * 中心点
 */
@Keep
data class LatLng(
    var longitude: Double,
    var latitude: Double
)
