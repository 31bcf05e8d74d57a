/*
 * Static hub that hands connection status and transfer records to one registered IContentProvider
 * and builds error-record text. Callers such as ReflectUtils build TransDataModel objects and post
 * them here; while no provider is set, posts are dropped silently and nothing is logged.
 */
package com.bytedance.melbevia.ender.trans;

import com.bytedance.melbevia.ender.model.TransDataModel;
import com.bytedance.melbevia.ender.utils.EnderLogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用：用于多个模块与页面交互
 */
public class EnderDataDetailProvider {

    /**
     * Only one receiver at a time; setContentProvider replaces the previous one and null turns
     * posting off.
     */
    private static IContentProvider mProvider;

    public static void setContentProvider(IContentProvider provider) {
        mProvider = provider;
    }

    public static void postConnectionStatus(int status) {
        if (mProvider == null) {
            return;
        }
        mProvider.onConnectionChange(status);
        EnderLogUtils.d("current status: " + status);
    }

    /**
     * 生成固定的错误类型的String
     */
    public static String generateExceptionMsg(String methodInfo, String errorMsg, List<Object> methodParams) {
        // Builds a three-key JSON object. Params are joined by toString with a trailing separator,
        // so [1, "a"] gives "1, a, " and null gives an empty string. On JSONException the keys
        // added so far are still returned.
        JSONObject object = new JSONObject();
        try {
            object.put("methodInfo:", methodInfo + "\n");
            object.put("errorMessage:\n", errorMsg + "\n");
            StringBuilder stringBuilder = new StringBuilder();
            if (methodParams != null) {
                for (Object obj : methodParams) {
                    stringBuilder.append(obj).append(", ");
                }
            }
            object.put("methodParams:", stringBuilder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            EnderLogUtils.e("generateExceptionMsg," + e.toString());
        }
        return object.toString();
    }

    public static void postDataModel(TransDataModel model) {
        if (mProvider == null) {
            return;
        }
        // Rewrites fullValue in place before delivery, so the caller's model is changed; without a
        // provider it stays untouched.
        model.fullValue = EnderLogUtils.format(EnderLogUtils.convertUnicode(model.fullValue));
        mProvider.onTransData(model);
        EnderLogUtils.d(model.toString());
    }

    public interface IContentProvider {
        /**
         * 调试端日志记录回调
         */
        void onTransData(TransDataModel model);

        /**
         * 连接状态回调
         *
         * @param connectState 连接状态
         */
        void onConnectionChange(int connectState);
    }
}
