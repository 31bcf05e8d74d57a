/*
 * Gson model holding an activity's id and URL plus an in-game id, keyed by the same JSON names.
 */
package com.bytedance.melbevia.module.rn.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SceneData {

    @SerializedName("activityId")
    public String activityId;
    @SerializedName("activityUrl")
    public String activityUrl;
    @SerializedName("inGameId")
    public String inGameId;
}
