/*
 * Defines two progress stages, each carrying a fixed integer code read through mValue.
 */
package com.bytedance.melbevia.module.share.api.entity;

public enum TTShareProgress {
    //免登录抖音分享调用抖音OpenSdk授权或续期前
    SHARE_SLIENT_BEFORE_DOUYIN_AUTH_RENEW(1001),
    //免登录抖音分享调用抖音OpenSdk正式分享前
    SHARE_SLIENT_BEFORE_DOUYIN_FORMAL_SHARE(1002)
    ;

    /**
     * Set once by the constructor; holds 1001 or 1002.
     */
    public final int mValue;

    TTShareProgress(int value) {
        this.mValue = value;
    }
}
