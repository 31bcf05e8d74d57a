package com.bytedance.ttgame.module.push;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "push" object of the app's config (config.json, beside "app"), Gson-mapped: whether remote
 * push is on, and what PushConfig is built from. Strings that the config leaves out are empty.
 */
public class TTPushConfig {
    @SerializedName("enable")
    public boolean enable;
    @SerializedName("push_app_name")
    public String pushAppName = "";
    @SerializedName("push_channel_id")
    public String pushChannelId = "";
    @SerializedName("push_channel_name")
    public String pushChannelName = "";
    @SerializedName("push_black_list")
    public List<String> pushBlackList;
    @SerializedName("app_oversea_host")
    public String appOverseaHost = "";
    @SerializedName("red_badge_show")
    public boolean redBadgeShow;
    @SerializedName("red_max_show_times")
    public int redMaxShowTimes;
    @SerializedName("red_show_strategy")
    public String redShowStrategy = "";
}
