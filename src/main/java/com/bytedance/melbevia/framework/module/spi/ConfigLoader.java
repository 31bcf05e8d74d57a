package com.bytedance.melbevia.framework.module.spi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What ServiceManager falls back on when nothing is bound: the implementations that the
 * g/services assets name, the same instances that ModuleManager hands out.
 */
final class ConfigLoader {

    private static final Set<Object> LOADED = ConcurrentHashMap.newKeySet();

    private ConfigLoader() {
    }

    static <T> Iterator<T> iterator(Class<T> clazz) {
        List<T> found = new ArrayList<>();
        if (IService.class.isAssignableFrom(clazz)) {
            for (IService service : InstanceProvider.INSTANCE.getService(clazz.asSubclass(IService.class))) {
                found.add(clazz.cast(service));
                LOADED.add(service);
            }
        }
        return found.iterator();
    }

    static List<Object> getAllLoadedService(ClassLoader classLoader) {
        return new ArrayList<>(LOADED);
    }
}
