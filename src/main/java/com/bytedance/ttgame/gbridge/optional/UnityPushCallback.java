package com.bytedance.ttgame.gbridge.optional;

import android.content.Context;

import com.bytedance.ttgame.module.push.api.IPushCallback;

/** What the push service reports, handed on to the game. */
public class UnityPushCallback implements IPushCallback {
    private final Context context;

    public UnityPushCallback(Context context) {
        this.context = context;
    }
}
