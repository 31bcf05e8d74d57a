package com.bytedance.melbevia.module.cdkey.api

import com.google.gson.annotations.SerializedName

/**
 * Parameters of a gift exchange. activityId, processId and fromH5 are required; serverId, roleID
 * and fromSource are optional and stay empty unless set.
 */
data class GMUserInfo(
    @SerializedName("activity_id") val activityId: String,
    @SerializedName("process_id") val processId: String,
    @SerializedName("from_H5") val fromH5: Boolean
) {
    @SerializedName("server_id")
    var serverId: String = ""

    @SerializedName("role_id")
    var roleID: String = ""

    @SerializedName("from_source")
    var fromSource: String = ""
}
