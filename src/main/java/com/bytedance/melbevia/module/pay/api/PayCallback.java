package com.bytedance.melbevia.module.pay.api;

/**
 * The answer of a pay service's query (e.g. the rewards of the game's orders).
 */
public interface PayCallback<T> {
}
