package com.bytedance.ttgame.channel.minors;

/**
 * The gsdk server's answer about a minor's pay limit: data is the limit's content as it was set.
 */
public class MinorsLimitResponse {
    public int code;
    public String message;
    public String data;

    public boolean isSuccess() {
        return code == 0;
    }
}
