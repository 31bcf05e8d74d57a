/*
 * Plain holder for a real-name verification result: status code, message, ticket and open id.
 * toString prints all four fields, the ticket in plain text.
 */
package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

@Keep
public class DyRealNameInfo {

    /**
     * 抖音用户通过实名制后，返回的信息
     */
    public int code;

    public String message;

    /**
     * 实名制凭证
     */
    public String userTicket;

    /**
     * 用户openId
     */
    public String openId;

    @Override
    public String toString() {
        return "DyRealNameInfo{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", openId='" + openId + '\'' +
                ", userTicket='" + userTicket + '\'' +
                '}';
    }
}
