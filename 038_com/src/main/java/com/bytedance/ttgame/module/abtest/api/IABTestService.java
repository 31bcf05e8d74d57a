/*
 * Declares a service contract for registering experiments with default settings, listening for
 * setting updates, and reading an experiment value by its setting key.
 */
package com.bytedance.ttgame.module.abtest.api;

import com.bytedance.ttgame.framework.module.spi.IService;

public interface IABTestService extends IService {
    /**
     * Interface fields are implicitly public, static and final.
     */
    String TAG = "{IABTestService}";

    void registerExperiment(String featureName, String key, String type, String defaultSettings);

    void registerExperiment(String featureName, String key, String type, String defaultSettings, boolean autoExposure);

    void registerListener(ABSettingUpdateListener listener);

    String getExperimentValue(String settingKey);
}
