/*
 * Sends JSON messages to a Unity game object's HandleMsgFromNative method, either on the caller's
 * thread or posted to a stored Handler. prepareMainHandler, called on the delivering thread, sets
 * up that Handler; until then callUnityBridge sends directly.
 */
package com.bytedance.unbridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.unbridge.utils.LogUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class UnityBridgeSender {

    public static String unityObjectName;

    public static Handler mainHandler;

    public static void callUnityBridge(final JSONObject msg) {
        // Reading the field once keeps the null check and post on the same handler.
        Handler handler = mainHandler;
        if (handler == null) {
            sendToUnity(msg);
        } else {
            try {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendToUnity(msg);
                    }
                });
            } catch (Exception e) {
               LogUtil.e("callUnityBridge", e);
            }
        }
    }

    public static void sendToUnity(JSONObject msg) {
        try {
            // Falls back to the default Unity game object when no name was set
            String objName = !TextUtils.isEmpty(unityObjectName) ? unityObjectName : "UNBridge";
            UnityPlayer.UnitySendMessage(objName, "HandleMsgFromNative", msg.toString());
        } catch (Throwable e) {
            LogUtil.e("realCallUnityBridge", e);
        }
    }

    public static void prepareMainHandler() {
        Log.d("UNBridge", "prepareUnityMainHandler, tid:" + Thread.currentThread().getId() + ", tname:" + Thread.currentThread().getName());
        // The second check inside the lock stops two racing threads from both creating a handler.
        if (mainHandler == null) {
            synchronized (UnityBridgeSender.class) {
                if (mainHandler == null) {
                    try {
                        // Looper.prepare throws if the thread already has a Looper; catching it
                        // keeps that Looper.
                        Looper.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Looper myLooper = Looper.myLooper();
                    mainHandler = new Handler(myLooper);
                }
            }
        }
    }
}
