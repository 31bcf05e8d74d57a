package com.bytedance.melbevia.module.share.api.depend;

import android.content.Context;

import org.json.JSONObject;

/**
 * 分享模块依赖的宿主配置
 */
public abstract class ITTShareAppConfig {
    /**
     * 获取应用id
     */
    public abstract String getAppId();

    /**
     * 获取设备id
     */
    public abstract String getDeviceId();

    /**
     * 获取额外配置信息
     */
    public abstract JSONObject getExtraConfig();

    /**
     * 打开指定页面
     */
    public abstract void openPage(Context context, String pagePath);
}
