package com.bytedance.ttgame.rocketapi.callback;

/** How the SDK's init ends: onSuccess once everything is ready, or onFailed with the reason. */
public interface InitCallback {
    void onSuccess(InitResult initResult);

    void onFailed(int code, String errorMsg);
}
