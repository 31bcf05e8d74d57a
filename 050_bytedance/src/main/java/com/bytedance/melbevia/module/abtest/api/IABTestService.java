package com.bytedance.melbevia.module.abtest.api;

import com.bytedance.melbevia.framework.module.spi.IService;

public interface IABTestService extends IService {
    /**
     * Interface field, so it is implicitly public static final and shared by every implementer
     * that references it.
     */
    String TAG = "gsdk_abtest_service";

    void registerListener(ABSettingUpdateListener listener);

    String getExperimentValue(String key);

    void registerExperiment(String expId, String tag, String key, String value);

    /**
     * 注册实验 到 applog
     * @param expId  实验id
     * @param tag  实验 tag
     * @param key  实验 key
     * @param value  实验value
     * @param sdk_maintain true 表示 在 sdk 里面进行 maintain ab sdk
     */
    void registerExperiment(String expId, String tag, String key, String value, boolean sdk_maintain);
}
