/*
 * Forwards device and install identifier queries and request-parameter calls to the ITeaAgent
 * implementation registered in InternalServiceManager, through a lazily created singleton. Each
 * method looks the implementation up again until one is found, so a registration made after the
 * first getInstance call is still picked up. While none is registered, the getters return null and
 * the void methods do nothing.
 */
package com.bytedance.ttgame.framework.module.applog;

import java.util.Map;

/**
 * AppLog实现
 */
public class AppLogContext implements ITeaAgent {
    private ITeaAgent impl;

    private AppLogContext() {
        getImpl();
    }

    /**
     * Caches only a non-null lookup; a null result is looked up again on the next call.
     */
    private ITeaAgent getImpl() {
        if (null == impl) {
            impl = InternalServiceManager.getInstance().getApiService(ITeaAgent.class);
        }
        return impl;
    }

    private static AppLogContext sInstance;

    public static AppLogContext getInstance() {
        if (null == sInstance) {
            synchronized (AppLogContext.class) {
                if (null == sInstance) {
                    sInstance = new AppLogContext();
                }
            }
        }

        return sInstance;
    }

    @Override
    public String getServerDeviceId() {
        return null != getImpl() ? getImpl().getServerDeviceId() : null;
    }

    @Override
    public String getInstallId() {
        return null != getImpl() ? getImpl().getInstallId() : null;
    }

    @Override
    public void getSSIDs(Map<String, String> ssids) {
        if (null != getImpl()) {
            getImpl().getSSIDs(ssids);
        }
    }

    @Override
    public void tryWaitDeviceInit() {
        if (null != getImpl()) {
            getImpl().tryWaitDeviceInit();
        }
    }

    @Override
    public String addCommonParams(String url, boolean postJson) {
        // Null here means no implementation is registered, not an empty URL.
        String ret = null;
        if (null != getImpl()) {
            ret = getImpl().addCommonParams(url, postJson);
        }

        return ret;
    }

    @Override
    public void addCustomHeaders() {
        if (null != getImpl()) {
            getImpl().addCustomHeaders();
        }
    }
}
