/*
 * One nearby point: key, position, string properties and distance.
 */
package com.bytedance.melbevia.unity.data.model

data class GMNearPoiData(
    var primaryKey: String? = null,
    var latLng: GMLatLng? = null,
    var properties: Map<String, String>? = null,
    var distance: Double = 0.0
)
