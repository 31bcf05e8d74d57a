package com.bytedance.melbevia.module.translate.api;

import java.util.List;

/**
 * Result of needTranslate: one flag per text, in the order of the texts. onFail() without
 * arguments is the service's network failure and hands on to onFail(code, message).
 */
public interface DetectTranslateCallback {
    void onSuccess(List<Boolean> result);

    void onFail(int code, String message);

    default void onFail() {
        onFail(-3000, "network error");
    }
}
