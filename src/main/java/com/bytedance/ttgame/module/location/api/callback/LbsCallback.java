package com.bytedance.ttgame.module.location.api.callback;

import com.bytedance.ttgame.module.location.api.model.lbs.ErrorRep;

/**
 * Outcome of an ILocationService call: its result, or an ErrorRep with one of the ErrorCode
 * codes.
 */
public interface LbsCallback<T> {
    void onSuccess(T result);

    void onFailed(ErrorRep error);
}
