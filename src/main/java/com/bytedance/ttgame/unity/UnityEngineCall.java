/*
 * Hands native message strings to Unity through UnityPlayer.UnitySendMessage, always targeting the
 * same GameObject and method, and logs any failure.
 */
package com.bytedance.ttgame.unity;

import android.util.Log;

import com.bytedance.gbridge.IEngineCall;
import com.unity3d.player.UnityPlayer;

public class UnityEngineCall implements IEngineCall {

    private static final String TAG = "UnityEngineCall";

    //这里必须与你 Unity 那边 的 GameObject 名字保持一致
    private static final String BRIDGE_OBJECT_NAME = "UNBridge";
    private static final String BRIDGE_METHOD_NAME = "HandleMsgFromNative";

    public UnityEngineCall() {
    }

    @Override
    public void callEngine(String msg) {
        try {
            UnityPlayer.UnitySendMessage(BRIDGE_OBJECT_NAME, BRIDGE_METHOD_NAME, msg);
        } catch (Throwable t) {
            Log.e(TAG, t.getMessage());
        }
    }
}
