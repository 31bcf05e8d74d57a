/*
 * Callback id, method name and parameter list, with field names spelled exactly as the JSON keys
 * declared beside them.
 */
package com.bytedance.melbevia.ender.model;

import java.util.List;

public class UniversalCallBackModel {

    public static final String KEY_CALLBACK_ID = "CallBackId";

    public static final String KEY_METHOD_NAME = "MethodName";
    public static final String KEY_PARAMS = "Params";

    public int CallBackId;

    public String MethodName;

    public List<Object> Params;
}
