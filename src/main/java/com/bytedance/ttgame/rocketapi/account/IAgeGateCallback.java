/*
 * Single-method callback that receives one boolean result and has no separate failure hook.
 */
package com.bytedance.ttgame.rocketapi.account;

public interface IAgeGateCallback {
    void onResult(boolean result);
}
