/*
 * Wraps the device list read from the JSON "devices" key, where each element is parsed as a
 * DeviceInfoData.
 */
package com.bytedance.melbevia.rocketapi.account.internal;

import androidx.annotation.NonNull;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 当前登陆设备列表；
 */
public class DevicesInfoData {
    @PrimaryKey
    @NonNull
    @SerializedName("devices")
    public List<DeviceInfoData> devices;
}
