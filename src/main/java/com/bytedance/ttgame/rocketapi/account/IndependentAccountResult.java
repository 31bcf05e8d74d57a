package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

/** The answer of the account management and mobile binding panels. */
@Keep
public class IndependentAccountResult {
    public int code;
    public String message;
    public int type;
    public DetailErrorInfo detailErrorInfo;
}
