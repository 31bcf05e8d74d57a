/*
 * Declares loading of SDK and app settings. The init and request methods return the service so
 * calls can be chained, and getSDKSettings and getAPPSettings give the JSON values.
 */
package com.bytedance.ttgame.main.internal.settings;

import androidx.annotation.Nullable;

import com.bytedance.melbevia.framework.module.spi.IService;
import com.bytedance.ttgame.framework.module.spi.annotation.InternalApi;

import java.util.Map;

import org.json.JSONObject;

@InternalApi
public interface IGsdkSettingsService extends IService {
    /**
     * Returning this interface lets a caller chain init and request calls in one expression.
     */
    IGsdkSettingsService initSDKSettings(Map<String, Object> params);

    IGsdkSettingsService initAPPSettings(Map<String, Object> params);

    IGsdkSettingsService requestSDKSettings(SettingsUpdateCallback requestCallback);

    IGsdkSettingsService requestAPPSettings(SettingsUpdateCallback requestCallback);

    JSONObject getAPPSettings();

    JSONObject getSDKSettings();

    /**
     * 请求setting回调
     */
    interface SettingsUpdateCallback {
        /**
         * 请求结果。请求成功时，settings会放具体的结果。请求失败时，settings为null。建议执行降级逻辑。
         *
         * @param settings 请求结果
         */
        void onSettingsUpdate(@Nullable JSONObject settings);
    }
}
