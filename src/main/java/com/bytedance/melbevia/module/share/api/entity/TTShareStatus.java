/*
 * Silent-share progress states passed to TTShareEventCallback.onStatusEvent; each carries a fixed
 * int code in the public mValue field.
 */
package com.bytedance.melbevia.module.share.api.entity;

public enum TTShareStatus {

    /**
     * 静默分享前，抖音授权需要续期
     */
    SHARE_SLIENT_BEFORE_DOUYIN_AUTH_RENEW(1001),

    /**
     * 静默分享前，即将进行正式分享
     */
    SHARE_SLIENT_BEFORE_DOUYIN_FORMAL_SHARE(1002),
    ;

    public final int mValue;

    TTShareStatus(int value) {
        mValue = value;
    }
}
