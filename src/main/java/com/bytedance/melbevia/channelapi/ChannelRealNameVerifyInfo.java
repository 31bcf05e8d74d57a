/*
 * Mutable holder for real-name verification results; string fields start empty rather than null,
 * while age, code and isVerify start at zero or false.
 */
package com.bytedance.melbevia.channelapi;

public class ChannelRealNameVerifyInfo {
    public boolean isVerify;
    public int age = 0;
    public String anti_messgae = "";
    public String uploadInfo = "";
    public int code;
    public String message = "";
    public String realName = "";
    public String identityNumber = "";
}
