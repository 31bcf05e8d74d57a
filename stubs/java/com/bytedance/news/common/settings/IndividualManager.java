/*
 * Part of the stand-in for the settings library (com.bytedance.news.common.settings; the maker's,
 * not served): the settings manager of one settings id. updateSettings fetches through the
 * config's RequestService on a background thread; a successful answer is stored (SettingsDataStore
 * under the id, and each settings object obtained here takes it in), then every listener hears the
 * answer's SettingsData, or null when the request failed. obtain gives the "$$Impl" of a settings
 * interface, over the SharedPreferences named by its @SettingsGroup storageKey.
 */
package com.bytedance.news.common.settings;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.news.common.settings.api.Response;
import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.news.common.settings.api.annotation.ISettings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import g.main.AppContext;
import g.main.SettingsDataStore;
import g.main.SettingsGroup;
import g.main.SettingsObserver;
import g.main.SettingsStorage;

public final class IndividualManager {
    private static final Map<String, IndividualManager> MANAGERS = new ConcurrentHashMap<>();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String settingsId;
    private final Map<SettingsObserver, Boolean> listeners = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> settings = new ConcurrentHashMap<>();
    private volatile SettingsConfigProvider provider;
    private volatile SettingsConfig config;

    private IndividualManager(String settingsId) {
        this.settingsId = settingsId;
    }

    public static IndividualManager obtainManager(String settingsId) {
        return MANAGERS.computeIfAbsent(settingsId, IndividualManager::new);
    }

    public void init(SettingsConfigProvider provider) {
        this.provider = provider;
    }

    @SuppressWarnings("unchecked")
    public <T extends ISettings> T obtain(Class<T> clazz) {
        return (T) settings.computeIfAbsent(clazz, c -> {
            Context context = config().getContext();
            AppContext.setContext(context);
            SettingsGroup group = clazz.getAnnotation(SettingsGroup.class);
            String storageKey = group != null ? group.storageKey() : clazz.getName();
            try {
                return Class.forName(clazz.getName() + "$$Impl")
                        .getConstructor(SettingsStorage.class)
                        .newInstance(new SettingsStorage(context, storageKey));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no settings implementation for " + clazz.getName(), e);
            }
        });
    }

    /** mainThread: the listener hears on the main thread, else on the request's thread. */
    public void registerListener(SettingsObserver listener, boolean mainThread) {
        listeners.put(listener, mainThread);
    }

    public void unregisterListener(SettingsObserver listener) {
        listeners.remove(listener);
    }

    /** Every call fetches (the stand-in keeps no fetch interval, so force changes nothing). */
    public void updateSettings(boolean force) {
        SettingsConfig config = config();
        EXECUTOR.execute(() -> {
            Response response = config.getRequestService().request();
            SettingsData data = response != null && response.success ? response.settingsData : null;
            if (data != null) {
                AppContext.setContext(config.getContext());
                SettingsDataStore.getInstance(config.getContext()).putSettingsData(settingsId, data);
                for (Object impl : settings.values()) {
                    try {
                        impl.getClass().getMethod("updateSettings", SettingsData.class).invoke(impl, data);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            for (Map.Entry<SettingsObserver, Boolean> entry : listeners.entrySet()) {
                if (entry.getValue()) {
                    MAIN.post(() -> entry.getKey().onSettingsLoaded(data));
                } else {
                    entry.getKey().onSettingsLoaded(data);
                }
            }
        });
    }

    private SettingsConfig config() {
        if (config == null) {
            config = provider.getConfig();
        }
        return config;
    }
}
