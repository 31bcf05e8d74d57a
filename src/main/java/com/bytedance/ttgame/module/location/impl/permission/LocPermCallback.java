package com.bytedance.ttgame.module.location.impl.permission;

/**
 * The outcome of LocationServiceCom's location permission check.
 */
public interface LocPermCallback {
    void locPermGranted();

    void locPermNotGranted();
}
