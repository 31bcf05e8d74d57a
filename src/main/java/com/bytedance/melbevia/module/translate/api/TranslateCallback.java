package com.bytedance.melbevia.module.translate.api;

import java.util.List;

/**
 * Result of translate / translateWithMimeType. onFail() without arguments is the service's network
 * failure; it hands on to onFail(code, message), so that callers see one failure path.
 */
public interface TranslateCallback {
    void onSuccess(List<TranslateModel> result);

    void onFail(int code, String message);

    default void onFail() {
        onFail(-3000, "network error");
    }
}
