/*
 * Success passes the sdk open id string; failure passes an int code and a message.
 */
package com.bytedance.ttgame.rocketapi.callback;

public interface QuerySdkOpenIdCallback {
    void onSuccess(String sdkOpenId);

    void onFailed(int code, String message);
}
