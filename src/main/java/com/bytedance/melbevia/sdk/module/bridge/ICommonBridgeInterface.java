/*
 * Base class for a named bridge module: subclasses answer method calls through onBridgeCalled and
 * activity results through onActivityResult, while the base holds two collaborators set from
 * outside. An IActivityInterface, set via setActivityInterface, supplies the current Activity, and
 * an IBridgeEvent, set via setEventHandle, forwards outgoing messages.
 */
package com.bytedance.melbevia.sdk.module.bridge;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

public abstract class ICommonBridgeInterface {
    private final static String TAG = "ICommonBridgeInterface";

    IActivityInterface mActivityInterface;
    IBridgeEvent mBridgeEvent = null;

    public abstract String getName();

    public void setActivityInterface(IActivityInterface activityInterface) {
        this.mActivityInterface = activityInterface;
    }

    /**
     * Returns null until setActivityInterface has supplied a non-null interface.
     */
    public Activity getCurrentActivity() {
        if (mActivityInterface != null) {
            return mActivityInterface.getCurActivity();
        }
        return null;
    }

    public abstract void onBridgeCalled(String method,
                                                   HashMap params,
                                                   IResultCallback callback);

    public abstract boolean onActivityResult(Activity activity,
                                                        int requestCode,
                                                        int resultCode,
                                                        Intent data);
    /**
     * Messages are dropped silently when no event handler has been set.
     */
    public void sendMessage(String msg, HashMap data) {
        if (mBridgeEvent != null) mBridgeEvent.sendMessage(msg, data);
    }

    public void setEventHandle(IBridgeEvent e) {
        mBridgeEvent = e;
    }
}
