/*
 * Result of checkFission: a success flag, an error description and the data as text.
 */
package com.bytedance.ttgame.module.deeplink.api.callback;

public interface ResultForCheckFission {

    void onResultForCheckFission(boolean isSuccess, String errorDescription, String data);
}
