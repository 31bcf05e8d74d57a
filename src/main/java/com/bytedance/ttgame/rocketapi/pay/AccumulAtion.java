package com.bytedance.ttgame.rocketapi.pay;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** An accumulated-spending activity: what the player has spent so far and the reward levels. */
@Keep
public class AccumulAtion {
    @SerializedName("activity_id")
    public Long activityId;
    @SerializedName("current_sum")
    public Long currentSum;
    @SerializedName("start_time")
    public Long startTime;
    @SerializedName("end_time")
    public Long endTime;
    public Integer version;
    public String gift;
    public List<Detail> details;
}
