package com.bytedance.ttgame.main.internal.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.bytedance.melbevia.framework.module.spi.IService;
import com.bytedance.ttgame.framework.module.spi.annotation.InternalApi;

import java.util.Set;

@InternalApi
public interface ICacheService extends IService {
    void init(Context appContext);
    /**
     * 缓存一些信息。缓存中没有时，defaultValue值会被缓存。
     *
     * @param key          key
     * @param defaultValue 默认缓存值
     */
    void put(String key, Object defaultValue);

    /**
     * 获取缓存信息
     *
     * @param key          key
     * @param defaultValue 默认缓存值
     * @return 缓存
     */
    @Nullable
    Object get(String key, Object defaultValue);

    void putStringSet(String key, Set<String> defaultValue, boolean cache);

    @Nullable
    Set<String> getStringSet(String key, Set<String> defaultValue, boolean cache);

    void putStringArray(String key, String[] defaultValue, boolean cache);

    @Nullable
    String[] getStringArray(String key, String[] defaultValue, boolean cache);

    /**
     * 缓存任意信息。
     *
     * @param key    key
     * @param object 需要缓存的object
     */
    void putObject(String key, Object object);

    /**
     * 从缓存中取出object
     *
     * @param key key
     * @return 缓存的object
     */
    @Nullable
    Object getObject(String key);

    SharedPreferences getSharedPreferences(String name, int mode);
}
