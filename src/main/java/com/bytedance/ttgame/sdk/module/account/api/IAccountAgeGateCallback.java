package com.bytedance.ttgame.sdk.module.account.api;

/** The age-gate judgement: the server time, the window to show, the age limit and the cool-down. */
public interface IAccountAgeGateCallback {
    void onSuccess(long currentTimestamp, int windowType, int limitAge, boolean isInCoolingPeriod);

    void onFail(int code, String message);
}
