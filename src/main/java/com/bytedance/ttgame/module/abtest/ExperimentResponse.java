package com.bytedance.ttgame.module.abtest;

import com.google.gson.annotations.SerializedName;

/**
 * An experiment answer: code 0 is success, with the device's value of the experiment.
 */
public class ExperimentResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("symbol")
        public String symbol;
        @SerializedName("value")
        public String value;
    }
}
