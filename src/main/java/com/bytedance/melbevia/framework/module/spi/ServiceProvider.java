/*
 * Yields a T on demand; every lookup of a bound service calls get.
 */
package com.bytedance.melbevia.framework.module.spi;

public interface ServiceProvider<T> {
    T get();
}
