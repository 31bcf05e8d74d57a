/*
 * Turns a universal call message into a class name, method name, static flag, raw parameter list
 * and callback descriptors. EnderBridgeManager builds one for each type 1 message and passes it to
 * ReflectUtils.
 */
package com.bytedance.melbevia.ender.model;

import android.text.TextUtils;

import com.bytedance.melbevia.ender.utils.EnderLogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UniversalCallModel {

    public static final String KEY_CLASS_NAME = "ClassName";
    public static final String KEY_METHOD_NAME = "MethodName";
    public static final String KEY_PARAMS = "Params";

    public static final String KEY_CALLBACK = "CallBack";
    public static final String KEY_CALLBACK_CLASS_NAME = "CallBackClassName";
    public static final String KEY_CALLBACK_ID = "CallBackId";
    public static final String KEY_PARAM_INDEX = "ParamIndex";
    public static final String KEY_IS_STATIC = "IsStatic";

    public String className;
    public String methodName;
    public boolean isStatic;
    public List<Object> params;
    public List<CallBackBean> callBacks;

    /**
     * Returns null for empty text or invalid JSON. Missing strings become "" and a missing
     * IsStatic becomes false. params and callBacks stay null when their arrays are absent, and
     * become empty lists when the arrays are empty.
     */
    public static UniversalCallModel parseCallJson(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            UniversalCallModel callModel = new UniversalCallModel();
            callModel.className = jsonObject.optString(KEY_CLASS_NAME);
            callModel.methodName = jsonObject.optString(KEY_METHOD_NAME);
            callModel.isStatic = jsonObject.optBoolean(KEY_IS_STATIC);

            JSONArray paramArray = jsonObject.optJSONArray(KEY_PARAMS);
            if (paramArray != null) {
                callModel.params = new ArrayList<>();
                for (int i = 0, size = paramArray.length(); i < size; i++) {
                    // Values are kept as org.json returns them (String, Number, Boolean,
                    // JSONObject, JSONArray or JSONObject.NULL), with no conversion.
                    callModel.params.add(paramArray.opt(i));
                }
            }
            JSONArray callBackArray = jsonObject.optJSONArray(KEY_CALLBACK);
            if (callBackArray != null) {
                callModel.callBacks = new ArrayList<>();
                for (int i = 0, size = callBackArray.length(); i < size; i++) {
                    // Entries that are not JSON objects are skipped, so callBacks can be shorter
                    // than the CallBack array.
                    JSONObject callbackJson = callBackArray.optJSONObject(i);
                    if (callbackJson != null) {
                        CallBackBean bean = new CallBackBean();
                        bean.callBackClassName = callbackJson.optString(KEY_CALLBACK_CLASS_NAME);
                        bean.callBackId = callbackJson.optInt(KEY_CALLBACK_ID);
                        bean.paramIndex = callbackJson.optInt(KEY_PARAM_INDEX);
                        callModel.callBacks.add(bean);
                    }
                }
            }
            return callModel;
        } catch (JSONException e) {
            EnderLogUtils.e("parse call json error", e);
            return null;
        }
    }

    /**
     * One CallBack array entry; a missing CallBackId or ParamIndex reads as 0.
     */
    public static class CallBackBean {

        public String callBackClassName;
        public int callBackId;
        public int paramIndex;

    }
}
