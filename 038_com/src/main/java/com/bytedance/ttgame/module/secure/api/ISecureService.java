/*
 * Declares a service contract that passes parameters, user info and a session to the secure
 * module, exchanges packet byte arrays, and answers emulator and visitor-display queries.
 */
package com.bytedance.ttgame.module.secure.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IService;

public interface ISecureService extends IService {

    void setParams(String key, String value);

    void setUserInfo(int openId, String rolId, String serverId);

    void setSession(String session);

    void reportNow(String url);

    // 用于显示风控弹窗
    default void popCheckCode(Activity activity, String lang, String session, int challengeCode, PopCheckCodeCallback listener) {}

    byte[] getGPPacketData();

    byte[] getGPPacketText();

    /**
     * Takes the packet as one byte array and returns an int result, as uploadPacketText below also
     * does.
     */
    int uploadPacketData(byte[] packetData);

    int uploadPacketText(byte[] packetData);

    void setPriority(int priority);

    void isEmulator(ISecureEmulatorCallback callback);

    long emulatorJudgmentWaitTime();

    boolean canShowVisitor();
}
