package com.bytedance.melbevia.module.rn.api;

/**
 * Outcome of opening an RN page: shown in a window (with its id), as a full page, or not at all.
 */
public interface IRNPageListener {

    void onWindowCreated(String windowId);

    void onPageCreated();

    void onFailed();
}
