package com.bytedance.ttgame.framework.module.network;

import com.bytedance.melbevia.framework.module.spi.IService;

/**
 * Makes the Retrofit that API interfaces are created from, for one server (its base URL).
 */
public interface IRetrofitService extends IService {
    IRetrofit createNewRetrofit(String baseUrl);
}
