/*
 * Gson fills each field from its snake_case key via @SerializedName; the boxed Long fields stay
 * null when the server leaves a key out.
 */
package com.bytedance.ttgame.rocketapi.pay;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/** One reward level of an accumulation activity. */
@Keep
public class Detail {
    @SerializedName("item_id")
    public String itemId;
    @SerializedName("coin_number")
    public Long coinNumber;
    @SerializedName("item_number")
    public Long itemNumber;
    @SerializedName("level_config")
    public Long levelConfig;
}
