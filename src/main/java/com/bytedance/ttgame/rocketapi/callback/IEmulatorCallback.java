/*
 * Success passes a flag of type T plus a brand string; failure passes an int code and a message.
 */
package com.bytedance.ttgame.rocketapi.callback;

public interface IEmulatorCallback<T> {
    void onSuccess(T isEmulator, String emulatorBrand);

    void onFailed(int errorCode, String errorMessage);
}
