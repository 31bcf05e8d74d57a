package com.bytedance.melbevia.framework.module.spi;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Service Management
 */
public final class ServiceManager {

    final ConcurrentHashMap<Class<?>, Set<ServiceProvider<?>>> classServiceProviderConcurrentHashMap = new ConcurrentHashMap<>();

    /**
     * All service objects that implement IReleasable will be released through this function.
     */
    public void onRelease() {
        List<Object> serviceList = ConfigLoader.getAllLoadedService(getClass().getClassLoader());
        for (Object service : serviceList) {
            if (IReleasable.class.isAssignableFrom(service.getClass())) {
                IReleasable releasable = (IReleasable) service;
                releasable.onRelease();
            }
        }
    }

    /**
     * Obtain an instance of a specified interface.
     * If the specified interface was previously bound, it will be retrieved from the mapping.
     * If there is no mapping, it will be obtained from ConfigLoader.
     */
    public <T> T getService(Class<T> clazz) {
        return getService(clazz, false);
    }

    /**
     * Obtain an instance of a specified interface.
     * @param ignoreCustomSpi if true, bound providers are skipped and ConfigLoader is used
     */

    public <T> T getService(Class<T> clazz, boolean ignoreCustomSpi) {
        Set<ServiceProvider<?>> serviceProviders = classServiceProviderConcurrentHashMap.get(clazz);
        // Bound providers take precedence. With none bound, or when they are ignored, the first
        // ConfigLoader service is used, and the result is null if there is none.
        if (serviceProviders == null || serviceProviders.isEmpty() || ignoreCustomSpi) {
            Iterator<T> iterator = ConfigLoader.iterator(clazz);
            return  iterator.hasNext() ? iterator.next() : null;
        } else {
            // The snapshot follows insertion order, so the earliest bound provider wins and the
            // others serve only getServices.
            Object[] array = serviceProviders.toArray();
            @SuppressWarnings("unchecked")
            ServiceProvider<T> serviceProvider = (ServiceProvider<T>)array[0];
            return serviceProvider.get();
        }
    }

    /**
     * Obtain multiple instances of a specified interface.
     * @return Set<T>
     */
    public <T> Set<T> getServices(Class<T> clazz) {
        Set<ServiceProvider<?>> serviceProviders = classServiceProviderConcurrentHashMap.get(clazz);

        // With no bound providers, every ConfigLoader service is collected. The result is an empty
        // set if none exist.
        if (serviceProviders == null || serviceProviders.isEmpty()) {
            Iterator<T> iterator = ConfigLoader.iterator(clazz);
            Set<T> tSet = Collections.synchronizedSet(new LinkedHashSet<>());
            while (iterator.hasNext()) {
                tSet.add(iterator.next());
            }
            return tSet;
        } else {
            Set<T> tSet = Collections.synchronizedSet(new LinkedHashSet<>());
            for (ServiceProvider<?> rawServiceProvider : serviceProviders) {
                @SuppressWarnings("unchecked")
                ServiceProvider<T> serviceProvider = (ServiceProvider<T>)rawServiceProvider;
                // Results are gathered in a set, so equal instances from different providers
                // appear once.
                tSet.add(serviceProvider.get());
            }
            return tSet;
        }
    }

    /**
     * Bind an instance of a specified interface to a mapping.
     */
    public <T> Binding bind(Class<T> klass, ServiceProvider<T> provider) {
        return new Binding<>(this, klass, provider);
    }

    public static ServiceManager get() {
        return Holder.INSTANCE;
    }

    private ServiceManager() {
    }

    /**
     * The holder class is initialized on the first get(), which gives a lazy, single instance
     * without explicit locking.
     */
    private static final class Holder {
        private static final ServiceManager INSTANCE = new ServiceManager();
    }
}
