package com.bytedance.ttgame.module.screenrecord.api;

/** The job whose web traffic getWebTraffic estimates. */
public enum FuncType {
    PROCESS,
    SAVE_TO_SERVER,
    GENERATE_CREATIVE,
    GENERATE_CREATIVE_AND_ONLINE
}
