/*
 * Callback with two argument-free hooks, onExit and noExitDialog; the caller picks which to fire.
 */
package com.bytedance.ttgame.rocketapi.account;

public interface IExitCallback {
    void onExit();

    void noExitDialog();
}
