package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

/** Whether the player must pass the age gate: the server time, the window to show, the age limit. */
@Keep
public class AgeGateResult {
    public int code;
    public String message;
    public DetailErrorInfo detailErrorInfo;
    public long currentTimestamp;
    public int windowType;
    public int limitAge;
    public boolean isInCoolingPeriod;
}
