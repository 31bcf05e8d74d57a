/*
 * Provides a single process-wide ServiceManager that resolves services by class through RocketCn.
 */
package com.bytedance.ttgame.unity.spi;

import com.bytedance.ttgame.rocketapi.RocketCn;

public class ServiceManager {

    private static final ServiceManager instance = new ServiceManager();

    private ServiceManager() {
    }

    public static ServiceManager get() {
        return instance;
    }

    public <T> T getService(Class<T> clazz) {
        // The raw Class cast drops the type parameter, so the unchecked cast to T is not verified
        // here.
        return (T) RocketCn.getInstance().getComponent((Class) clazz);
    }
}
