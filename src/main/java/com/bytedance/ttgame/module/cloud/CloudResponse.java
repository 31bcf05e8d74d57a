/*
 * Gson maps the cloud control answer into this envelope. CloudService reads data only when
 * isSuccess holds.
 */
package com.bytedance.ttgame.module.cloud;

import androidx.annotation.Keep;

import com.bytedance.melbevia.module.database.api.RequestCloudData;
import com.google.gson.annotations.SerializedName;

/** {"message": "success", "code": 0, "data": {the cloud configuration}}. */
@Keep
public class CloudResponse {
    @SerializedName("message")
    public String message;

    @SerializedName("code")
    public int code;

    @SerializedName("data")
    public RequestCloudData data;

    public boolean isSuccess() {
        // The code field is not checked: "SUCCESS" with data passes, while any other message fails
        // even when data is present.
        return "success".equalsIgnoreCase(message) && data != null;
    }
}
