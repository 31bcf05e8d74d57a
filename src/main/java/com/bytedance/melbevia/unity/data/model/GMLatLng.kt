/*
 * Geographic point as longitude and latitude, both defaulting to 0.0.
 */
package com.bytedance.melbevia.unity.data.model

data class GMLatLng(
    var longitude: Double = 0.0,
    var latitude: Double = 0.0
)
