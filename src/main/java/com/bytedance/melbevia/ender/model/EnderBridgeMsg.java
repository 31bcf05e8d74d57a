/*
 * Parses the common header of an engine message: the call id, the call type, whether a return
 * value is expected, and a target. Missing fields fall back to 0 or false through opt*, so a
 * message without CallEnderType is treated as type 0.
 */
package com.bytedance.melbevia.ender.model;

import android.text.TextUtils;

import com.bytedance.gbridge.model.BridgeMsg;

import org.json.JSONObject;

/**
 * 桥的通用构造消息
 */

public class EnderBridgeMsg {

    public static final String KEY_CALL_ENDER_ID = "CallEnderID";
    public static final String KEY_CALL_ENDER_TYPE = "CallEnderType";
    //是否有返回值
    public static final String KEY_HAS_RET_VALUE = "HasRetValue";
    //其他非通用的备注
    public static final String KEY_TARGET = "target";
    public static final int VALUE_TYPE_UNBRIDGE = 0;
    public static final int VALUE_TYPE_UNIVERSAL = 1;
    public BridgeMsg commonMsg;
    public int callEnderID;
    public int callEnderType;
    public boolean hasRetValue;

    public static EnderBridgeMsg parseMsg(JSONObject jsonObject) {
        EnderBridgeMsg msg = new EnderBridgeMsg();
        msg.callEnderID = jsonObject.optInt(KEY_CALL_ENDER_ID);
        msg.callEnderType = jsonObject.optInt(KEY_CALL_ENDER_TYPE);
        msg.hasRetValue = jsonObject.optBoolean(KEY_HAS_RET_VALUE);

        msg.commonMsg = new BridgeMsg();
        // Falls back to "MethodName" when "target" is missing or empty; if both are absent, target
        // is the empty string.
        String target = jsonObject.optString(KEY_TARGET);
        //解决Universal Bridge字段不统一问题
        if (TextUtils.isEmpty(target)) {
            target = jsonObject.optString("MethodName");
        }
        msg.commonMsg.target = target;
        return msg;
    }
}
