package com.bytedance.ttgame.channel.account;

/** The channel layer's copy of the current user's create time ("" when nobody is logged in). */
public class RocketSdkConfig {
    private static volatile String sUserCreateTime = "";

    public static void setUserCreateTime(String userCreateTime) {
        sUserCreateTime = userCreateTime;
    }
}
