package com.bytedance.melbevia.framework.module.spi;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Binding class responsible for storing the mapping between interfaces and service providers.
 * An interface corresponds to multiple service providers.
 * @param <T> the bound interface type
 */
public final class Binding<T> {

    ServiceManager serviceManager;

    Class<T> klass;

    ServiceProvider<T> serviceProvider;

    Binding(ServiceManager serviceManager, Class<T> klass, ServiceProvider<T> serviceProvider) {
        this.serviceManager = serviceManager;
        this.klass = klass;
        this.serviceProvider = serviceProvider;

        // A new set keeps insertion order, so getService picks the provider bound first for this
        // interface.
        Set<ServiceProvider<?>> serviceProviders = serviceManager.classServiceProviderConcurrentHashMap.get(klass);
        if (serviceProviders == null) {
            Set<ServiceProvider<?>> newProviderSet = Collections.synchronizedSet(new LinkedHashSet<>());
            newProviderSet.add(serviceProvider);
            Set<ServiceProvider<?>> existingProviderSet =
                    serviceManager.classServiceProviderConcurrentHashMap.putIfAbsent(klass, newProviderSet);
            if (existingProviderSet != null) {
                existingProviderSet.add(serviceProvider);
            }
        } else {
            serviceProviders.add(serviceProvider);
        }
    }

    /**
     * Convert the current binding mapping to a singleton.
     * Retrieving this service will always return the same object.
     * @return Binding
     */
    public Binding<T> asSingleton() {
        Set<ServiceProvider<?>> serviceProviders = serviceManager.classServiceProviderConcurrentHashMap.get(klass);
        // A second call does not wrap again. The wrapper is re-added at the end of the insertion
        // order, so the first provider chosen by getService may change.
        if (!(serviceProvider instanceof SingletonProvider)) {
            serviceProviders.remove(serviceProvider);
            serviceProvider = new SingletonProvider<>(serviceProvider);
            serviceProviders.add(serviceProvider);
        }
        return this;
    }
}
