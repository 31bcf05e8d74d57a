/*
 * Holds the log tag that GameApplication passes to SdkLog.
 */
package com.bytedance.ttgame.unity.plugin;

public class Sdk {
    public static final String TAG = "SdkInteraction";
}
