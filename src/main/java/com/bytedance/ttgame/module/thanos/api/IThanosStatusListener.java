package com.bytedance.ttgame.module.thanos.api;

public interface IThanosStatusListener {

    void onReceive(int eventType, String message);
}
