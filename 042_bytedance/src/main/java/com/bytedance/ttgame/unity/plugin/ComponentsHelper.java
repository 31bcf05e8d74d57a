/*
 * Looks up service components from the RocketCn singleton, either by class or by fully qualified
 * interface name.
 */
package com.bytedance.ttgame.unity.plugin;

import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.rocketapi.RocketCn;

public final class ComponentsHelper {
    @SuppressWarnings("ConstantConditions")
    public static <T extends IService> T getComponent(Class<T> className){
        return RocketCn.getInstance().getComponent(className);
    }

    @SuppressWarnings("unchecked")
    public static <T extends IService> T getComponent(String interfaceName){
        Class clz = null;
        try {
            // A name that cannot be loaded as a class yields null instead of an exception, so
            // callers must handle null.
            clz = Class.forName(interfaceName);
            return (T)RocketCn.getInstance().getComponent(clz);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
