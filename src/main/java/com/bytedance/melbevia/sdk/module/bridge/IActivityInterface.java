package com.bytedance.melbevia.sdk.module.bridge;

import android.app.Activity;

/**
 * Gives a bridge API (ICommonBridgeInterface) the Activity it currently runs in.
 */
public interface IActivityInterface {

    Activity getCurActivity();
}
