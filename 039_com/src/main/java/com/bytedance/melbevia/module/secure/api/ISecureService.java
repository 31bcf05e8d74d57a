/*
 * Declares a module service that takes key/value params, user info and a session, reports events,
 * supplies header text and packet bytes, uploads byte arrays for an int result, and answers the
 * emulator check through a callback.
 */
package com.bytedance.melbevia.module.secure.api;

import android.app.Activity;

import com.bytedance.melbevia.framework.module.spi.IService;

public interface ISecureService extends IService {

    void setParams(String key, String value);

    void setUserInfo(int networkId, String openId, String gameToken);

    void setSession(String userSession);

    void reportNow(String event);

    /**
     * The default body is empty, so an implementation that does not override it ignores the call
     * and never invokes the listener.
     */
    default void popCheckCode(Activity activity, String lang, String session, int challengeCode, PopCheckCodeCallback listener) {
    }

    String getSecureHeaders();

    byte[] getGPPacketData();

    byte[] getGPPacketText();

    int uploadPacketData(byte[] data);

    int uploadPacketText(byte[] data);

    void setPriority(int priority);


    /**
     * check whether the device is an emulator
     *
     * @param callback receives the result
     */
    void isEmulator(ISecureEmulatorCallback callback);


    /**
     * get the Is Emulator waiting time
     */
    long emulatorJudgmentWaitTime();

    boolean canShowVisitor();

}
