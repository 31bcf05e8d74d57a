package com.bytedance.ttgame.module.screenrecord.api;

public interface WebTrafficCallback {

    void onResult(boolean succ, float traffic);
}
