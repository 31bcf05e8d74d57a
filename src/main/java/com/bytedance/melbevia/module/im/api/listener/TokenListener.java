package com.bytedance.melbevia.module.im.api.listener;

/**
 * Token events, added with IIMService.addTokenListener.
 */
public interface TokenListener {

    /**
     * token失效
     */
    void onTokenInvalid();
}
