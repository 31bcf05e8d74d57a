package com.bytedance.ttgame.module.thanos.api;

public interface IThanosCheckServerCallback {

    void onCallback(int eventType);
}
