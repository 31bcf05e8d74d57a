/*
 * Gson maps each snake_case key, such as activity_id or coin_number, onto its camel-case field
 * through @SerializedName, while gift, version, active and desc use their own names. Boxed Long
 * and Integer fields stay null when a key is absent.
 */
package com.bytedance.ttgame.rocketapi.pay;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/** An activity on a product: a gift of coins or items between two times. */
@Keep
public class ActivityProduct {
    @SerializedName("activity_id")
    public Long activityId;
    @SerializedName("activity_type")
    public String activityType;
    public String gift;
    @SerializedName("start_time")
    public Long startTime;
    @SerializedName("end_time")
    public Long endTime;
    public Integer version;
    public String active;
    @SerializedName("coin_number")
    public Long coinNumber;
    @SerializedName("item_id")
    public String itemId;
    @SerializedName("item_number")
    public Long itemNumber;
    public String desc;
}
