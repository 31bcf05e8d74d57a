package com.bytedance.ttgame.sdk.module.account.api;

import androidx.annotation.Keep;

/** The outcome of the account management and bind-mobile panels. */
@Keep
public class AccountManageResult {
    public int type;
    public int code;
    public String message;
}
