/*
 * Exposes one shared instance that looks up services by class, handing each lookup to Rocket's
 * getComponent.
 */
package com.bytedance.melbevia.unity.spi;

import com.bytedance.melbevia.rocketapi.Rocket;

public class ServiceManager {

    private static final ServiceManager instance = new ServiceManager();

    private ServiceManager() {
    }

    public static ServiceManager get() {
        return instance;
    }

    public <T> T getService(Class<T> tClass) {
        // Unchecked cast: a mismatched type fails where the caller uses the result, not here.
        return (T) Rocket.getInstance().getComponent(tClass);
    }
}
