package com.bytedance.ttgame.framework.module.network;

/**
 * A Retrofit bound to one server: create gives an implementation of an API interface.
 */
public interface IRetrofit {
    <T> T create(Class<T> service);
}
