/*
 * Receives the outcome of saveToServer; both overloads of saveToServer take this callback.
 */
package com.bytedance.ttgame.module.screenrecord.api;

public interface SaveToServerCallback {

    void onResult(SaveToServerResult saveToServerResult);
}
