package com.bytedance.melbevia.module.ad.api;

/**
 * Told once the ad SDK is initialized; consentDialogState is 1 when the consent dialog applies,
 * otherwise 0.
 */
public interface AdInitializationListener {
    void onSdkInitialized(int consentDialogState);
}
