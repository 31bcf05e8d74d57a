/*
 * Static lookups of service components from the Rocket singleton, either by interface class or by
 * fully qualified class name.
 */
package com.bytedance.ttgame.unity.plugin;

import com.bytedance.melbevia.framework.module.spi.IService;
import com.bytedance.ttgame.rocketapi.Rocket;

/**
 * 功能模块管理类
 */
public final class ComponentsHelper {
    /** 通过接口类获取 */
    static public <T extends IService> T getComponent(Class<T> interfaceClass) {
        return Rocket.getInstance().getComponent(interfaceClass);
    }

    /** 通过类名字符串 */
    static public <T extends IService> T getComponent(String serviceName) {
        Class serviceClass = null;
        try {
            // An unknown name is printed and yields null instead of an exception, so callers must
            // allow a null service.
            serviceClass = Class.forName(serviceName);
            return (T) Rocket.getInstance().getComponent(serviceClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

}
