package com.bytedance.ttgame.rocketapi.account.internal;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/** The guest of this device: bound or not, and the account (id and type) it was bound to. */
@Keep
public class VisitorStatusInfo {
    @SerializedName("bind_status")
    public boolean bindStatus;
    @SerializedName("bind_user_id")
    public String bindUserId;
    @SerializedName("bind_type")
    public int bindType;
}
