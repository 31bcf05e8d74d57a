package com.bytedance.ttgame.module.udp.net;

import com.google.gson.annotations.SerializedName;

import optional.udp.StrategyData;

/** The server's answer to getStrategy: code 0 with the strategy, or an error code and message. */
public class StrategyResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private StrategyData data;

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public StrategyData data() {
        return data;
    }
}
