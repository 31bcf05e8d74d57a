package com.bytedance.melbevia.rocketapi.privacy;

import androidx.annotation.NonNull;

/**
 * About the privacy permission request result callback
 */
public interface IPermissionReqListener {

    /**
     * @param isAllGranted If every permission was granted
     * @param permissions the requested permissions
     * @param grantResults permissions result
     */
    void onPermissionRequest(boolean isAllGranted, @NonNull String[] permissions, int[] grantResults);

    /**
     * The empty default body means implementers need not override this, and existing
     * implementations still compile.
     */
    @Deprecated
    default void onPrivacyResult(boolean isNeedVerify, boolean verifyResult) {

    }
}
