/*
 * Caches the wrapped provider's first non-null result and returns it on later calls.
 */
package com.bytedance.melbevia.framework.module.spi;

class SingletonProvider<T> implements ServiceProvider<T> {

    ServiceProvider<T> serviceProvider;

    volatile T service;

    SingletonProvider(ServiceProvider serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public synchronized T get() {
        // Null results aren't cached, so the wrapped provider is retried.
        if (this.service == null) {
            this.service = serviceProvider.get();
        }
        return service;
    }
}
