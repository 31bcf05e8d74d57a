/*
 * Holds one logged-in device parsed by Gson, with each field bound to the snake_case JSON key
 * named in its annotation; @Keep keeps the class and its members from being removed or renamed by
 * code shrinking.
 */
package com.bytedance.melbevia.rocketapi.account.internal;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Keep
public class DeviceInfoData{
    @PrimaryKey
    @NonNull
    @SerializedName("device_id")
    public String device_id;
    @SerializedName("name")
    public String name;
    @SerializedName("is_current")
    public boolean is_current;
    @SerializedName("login_time")
    public long login_time;
    @SerializedName("location")
    public String location;
}
