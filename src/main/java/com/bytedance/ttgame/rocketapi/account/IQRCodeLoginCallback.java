/*
 * Outcome callback: success carries no data, and failure carries an int code and a message.
 */
package com.bytedance.ttgame.rocketapi.account;

public interface IQRCodeLoginCallback {
    void onSuccess();

    void onFailed(int code, String message);
}
