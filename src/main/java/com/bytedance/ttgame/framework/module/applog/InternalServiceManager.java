/*
 * Holds one implementation object per interface in a process-wide singleton created on the first
 * getInstance call, keyed by the interface's canonical name. Callers register an implementation
 * with setApiService and read it back with getApiService; a lookup made before registration
 * returns null.
 */
package com.bytedance.ttgame.framework.module.applog;

import java.util.HashMap;
import java.util.Map;

/**
 * Store internal objects of a service.
 *
 */
public class InternalServiceManager {
    private final Map<String, Object> serviceInstances = new HashMap<>();

    private InternalServiceManager() {}

    private static InternalServiceManager sInstance;

    public static InternalServiceManager getInstance() {
        if (sInstance == null) {
            synchronized (InternalServiceManager.class) {
                if (sInstance == null) {
                    sInstance = new InternalServiceManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * 获取Service的接口对象
     *
     * @param baseInterface 接口Interface
     * @param <T>           泛型
     * @return 接口实现对象
     */
    public <T> T getApiService(Class<T> baseInterface) {
        // The unchecked cast relies on setApiService having stored an object of the matching type;
        // a mismatch shows up as a ClassCastException where the caller assigns the result.
        T instance = (T) serviceInstances.get(baseInterface.getCanonicalName());
        if (instance != null) {
            return instance;
        }
        serviceInstances.put(baseInterface.getCanonicalName(), instance);
        return instance;
    }

    /**
     * 设置接口
     *
     * @param forInterface 接口Interface
     * @param imp          接口实现对象
     * @param <T>          泛型
     */
    public <T> void setApiService(Class<T> forInterface, Object imp) {
        serviceInstances.put(forInterface.getCanonicalName(), imp);
    }
}
