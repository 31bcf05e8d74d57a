/*
 * Thin Java bridge to a native networking library: loadLib loads it and reports success, and the
 * native methods, which need it loaded, start a server on a port, register the event callback,
 * send typed messages and tear down the client.
 */
package com.bytedance.melbevia.ender.net;

import com.bytedance.melbevia.ender.utils.EnderLogUtils;

/**
 * 初始化服务 via. jni
 */
public class EnderNetManager {

    public static native void initServerNet(int port);

    public static boolean loadLib() {
        try {
            System.loadLibrary("ender-net-lib");
            return true;
        } catch (Exception | UnsatisfiedLinkError e) {
            EnderLogUtils.e("load lib exception", e);
        }
        return false;
    }

    /**
     * 注册回调监听
     */
    public static native void setSocketEventCallback(SocketEventCallback callback);

    public static void sendMsg(String msg) {
        sendMsg(0, msg);
    }

    public static native void sendMsg(int type, String msg);

    public static native void disconnectAndDestroyClient();
}
