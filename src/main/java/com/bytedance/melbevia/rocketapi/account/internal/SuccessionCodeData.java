/*
 * Carries a succession id and code pair that Gson reads from the succession_id and succession_code
 * keys; @Keep keeps it from being stripped or renamed.
 */
package com.bytedance.melbevia.rocketapi.account.internal;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Keep
public class SuccessionCodeData {
    @PrimaryKey
    @NonNull
    @SerializedName("succession_id")
    public String succession_id;
    @SerializedName("succession_code")
    public String succession_code;
}
