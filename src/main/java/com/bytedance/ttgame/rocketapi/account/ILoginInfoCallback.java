/*
 * Single-method callback that hands over one LatestUserInfo and has no separate failure hook.
 */
package com.bytedance.ttgame.rocketapi.account;

public interface ILoginInfoCallback {
    void onResult(LatestUserInfo latestUserInfo);
}
