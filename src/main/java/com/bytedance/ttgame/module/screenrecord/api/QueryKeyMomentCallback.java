/*
 * Receives the yes-or-no answer of hasKeyMoment for the round that was queried.
 */
package com.bytedance.ttgame.module.screenrecord.api;

public interface QueryKeyMomentCallback {

    void onResult(boolean result);
}
