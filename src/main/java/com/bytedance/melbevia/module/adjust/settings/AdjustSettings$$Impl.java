/*
 * Stores and reads the firebase_coefficient setting for the AdjustSettings interface.
 * getFirebaseCoefficient reads the float from the injected SettingsStorage and answers 0.0 when
 * the storage is absent or lacks the key. updateSettings either takes fresh SettingsData or, when
 * passed null, chooses where to load stored data from. It decides by comparing a version stamp in
 * SettingsSpManager with VERSION and by checking a migration flag. Any data found has its
 * coefficient written to storage and its token recorded.
 */
package com.bytedance.melbevia.module.adjust.settings;

import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.services.apm.api.IEnsure;
import com.google.gson.Gson;

import g.main.ServiceLocator;
import g.main.SettingsStorage;
import g.main.ExposedManager;
import g.main.AppContext;
import g.main.InstanceCreator;
import g.main.SettingsDataStore;
import g.main.SettingsSpManager;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

@SuppressWarnings("all")
public class AdjustSettings$$Impl implements AdjustSettings {
  /**
   * Compared with the version stamped for this settings group; a mismatch means stored data is
   * reloaded from SettingsDataStore.
   */
  private static final int VERSION = 35661565;

  private SettingsStorage mStorage;

  private ExposedManager mExposedManager;

  private IEnsure iEnsure;

  private static final Gson GSON = new Gson();

  private final ConcurrentHashMap<String, Object> mStickySettings = new ConcurrentHashMap<String, Object>();

  private final ConcurrentHashMap<String, Object> mTransientSettings = new ConcurrentHashMap<String, Object>();

  private final ConcurrentHashMap<String, Object> mCachedSettings = new ConcurrentHashMap<String, Object>();

  public AdjustSettings$$Impl(SettingsStorage storage) {
    mStorage = storage;
    mExposedManager = ExposedManager.getInstance(AppContext.getContext());
    iEnsure = ServiceLocator.getService(IEnsure.class);
  }

  @Override
  public float getFirebaseCoefficient() {
    // 0.0 doubles as the not-configured value that AdjustService uses to trigger a remote fetch.
    float result = 0.0f;
    if (mStorage != null && mStorage.contains("firebase_coefficient")) {
      result = mStorage.getFloat("firebase_coefficient");
    }
    return result;
  }

  private final InstanceCreator mInstanceCreator = new InstanceCreator() {
    @Override
    public <T> T create(Class<T> tClass) {
      return null;
    }
  };

  public void updateSettings(SettingsData settingsData) {
    SettingsData allData = settingsData;
    SettingsSpManager settingsSp = SettingsSpManager.getInstance(AppContext.getContext());
    if (settingsData == null) {
      // On a version mismatch, data is loaded from SettingsDataStore and VERSION is stamped; in
      // one-SP mode the stamp is written only when data was found, so an empty load is retried on
      // the next call.
      if (VERSION != settingsSp.getVersion("Gsdk_adjust_com.bytedance.melbevia.module.adjust.settings.AdjustSettings")) { // 旧存储形式
        // 使用老的方式从settingsdStore获取数据，并保存到新存储(ownerKey+id维度)
        allData = SettingsDataStore.getInstance(AppContext.getContext()).getSettingsData("firebase_coefficient");
        try {
          if (mExposedManager.isUseOneSpForAppSettings()) {
            if (allData != null) {
              settingsSp.putVersion("Gsdk_adjust_com.bytedance.melbevia.module.adjust.settings.AdjustSettings", VERSION);
            }
          } else {
            settingsSp.putVersion("Gsdk_adjust_com.bytedance.melbevia.module.adjust.settings.AdjustSettings", VERSION);
          }
        } catch (Throwable e) {
          // If the mode check throws, the stamp is written only when data was found, and the error
          // is reported through IEnsure when that service is available.
          if (allData != null) {
            settingsSp.putVersion("Gsdk_adjust_com.bytedance.melbevia.module.adjust.settings.AdjustSettings", VERSION);
          }
          if (iEnsure != null) {
            iEnsure.ensureNotReachHere(e, "isUseOneSpForAppSettings error");
          }
        }
      } else if (settingsSp.hasStoredData("Gsdk_adjust_com.bytedance.melbevia.module.adjust.settings.AdjustSettings", "firebase_coefficient")) { // 新数据
        allData = SettingsDataStore.getInstance(AppContext.getContext()).getSettingsData("firebase_coefficient");
      } else { // 新数据
        try {
          if (allData == null) { // 当新存储没有数据时执行判断逻辑
            // One-time migration in one-SP mode: data is loaded from SettingsDataStore once and
            // the group is marked migrated, so later calls skip this load.
            if (mExposedManager.isUseOneSpForAppSettings() && !settingsSp.isMigrated("Gsdk_adjust_com.bytedance.melbevia.module.adjust.settings.AdjustSettings")) {
              allData = SettingsDataStore.getInstance(AppContext.getContext()).getSettingsData("firebase_coefficient");
              settingsSp.markMigrated("Gsdk_adjust_com.bytedance.melbevia.module.adjust.settings.AdjustSettings");
            }
          }
        } catch (Throwable e) {
          if (iEnsure != null) {
            iEnsure.ensureNotReachHere(e, "isUseOneSpForAppSettings error");
          }
        }
      }
    }
    if (allData != null && mStorage != null) {
      JSONObject json = allData.getAppSettings();
      // The key is copied only when present and its double value is narrowed to float; storage is
      // still applied and the token saved when the key is absent.
      if (json != null && json.has("firebase_coefficient")) {
        mStorage.putFloat("firebase_coefficient", (float)json.optDouble("firebase_coefficient"));
      }
      mStorage.apply();
      settingsSp.putToken("Gsdk_adjust_com.bytedance.melbevia.module.adjust.settings.AdjustSettings",allData.getToken()); // token保存到新存储
    } else if (allData == null || mStorage == null) {
    }
  }
}
