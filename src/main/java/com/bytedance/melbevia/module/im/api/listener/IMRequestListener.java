package com.bytedance.melbevia.module.im.api.listener;

import com.bytedance.melbevia.module.im.api.model.IMErrorInfo;

/**
 * Result of one IIMService request: onSuccess with the requested data, or onFailure with the
 * error.
 */
public interface IMRequestListener<T> {

    void onSuccess(T t);

    void onFailure(IMErrorInfo error);
}
