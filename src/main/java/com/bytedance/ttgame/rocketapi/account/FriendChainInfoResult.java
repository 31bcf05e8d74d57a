package com.bytedance.ttgame.rocketapi.account;

import org.json.JSONObject;

/**
 * data is only meaningful through the keys listed on it. Of these, only result is required.
 */
public class FriendChainInfoResult {
    /**
     * 请求返回码
     */
    public int code;

    /**
     * 请求返回信息
     */
    public String message;

    /**
     * 用于解析分享请求请求参数
     * <p>
     * result	必填 (是否成功)	bool
     * error_code	选填 (错误码)	int
     * error_message	选填 (错误信息)	string
     * share_id	选填 (分享id)	string
     */
    public JSONObject data;

}
