/*
 * One page of nearby points plus the next page's token.
 */
package com.bytedance.melbevia.unity.data.model

data class GMNearPoiDataModel(
    var points: MutableList<GMNearPoiData>? = null,
    var nextPageToken: String? = null
)
