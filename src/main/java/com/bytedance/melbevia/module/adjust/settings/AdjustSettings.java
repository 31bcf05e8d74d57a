/*
 * Declares the single float setting of the firebase_coefficient group; AdjustSettings$$Impl
 * implements getFirebaseCoefficient and returns 0.0 when nothing is stored.
 */
package com.bytedance.melbevia.module.adjust.settings;

import com.bytedance.news.common.settings.api.annotation.ISettings;

import g.main.SettingsItem;
import g.main.SettingsGroup;

@SettingsGroup(storageKey = "Gsdk_adjust",
        settingsId = AdjustSettings.KEY)
public interface AdjustSettings extends ISettings {
    String KEY = "firebase_coefficient";
    String DESC = "firebase上报支付埋点时的脱敏系数配置";
    String OWNER = "liuxiaoyu";
    @SettingsItem(key = KEY,
            desc = DESC,
            owner = OWNER)
    float getFirebaseCoefficient();
}
