package com.bytedance.melbevia.rocketapi.privacy;

import androidx.annotation.NonNull;

/**
 * About the privacy permission request result callback
 */
public interface IPermissionReqListener {

    /**
     * @param appNeverAsk If the user checked "Do not ask me again"
     * @param permissions the requested permissions
     * @param grantResults permissions result
     */
    void onPermissionRequest(boolean appNeverAsk, @NonNull String[] permissions, int[] grantResults);

    /**
     * The empty default body means implementers need not override this, and existing
     * implementations still compile.
     */
    @Deprecated
    default void onPrivacyResult(boolean isNeedVerify, boolean verifyResult) {

    }
}
