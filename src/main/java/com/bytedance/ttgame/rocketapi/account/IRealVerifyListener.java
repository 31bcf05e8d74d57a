/*
 * Listener that receives a RealVerifyInfo on response, or an argument-free onFail otherwise.
 */
package com.bytedance.ttgame.rocketapi.account;

public interface IRealVerifyListener {
    void onResponse(RealVerifyInfo realVerifyInfo);

    void onFail();
}
