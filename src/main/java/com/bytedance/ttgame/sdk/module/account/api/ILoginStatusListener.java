package com.bytedance.ttgame.sdk.module.account.api;

/** Told of every login result that TTAccountService receives. */
public interface ILoginStatusListener {
    void onLogin(Object source, TTUserInfoResult result);
}
