/*
 * Part of the stand-in for the push delivery SDK (not served; short package app.main): its
 * registry of services by interface.
 */
package app.main;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public <T> void register(Class<T> clazz, T service) {
        services.put(clazz, service);
    }
}
