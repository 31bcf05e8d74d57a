/*
 * Success passes one String of data; failure passes an int code and a message.
 */
package com.bytedance.ttgame.rocketapi.minors;

public interface IMinorsCallback {
    void onSuccess(String data);

    void onFailed(int code, String message);
}
