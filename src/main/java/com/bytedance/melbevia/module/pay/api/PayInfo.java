package com.bytedance.melbevia.module.pay.api;

/**
 * An order to pay (CnPayInfo, I18nPayInfo).
 */
public abstract class PayInfo {

    /**
     * Whether the order must be blocked: its risk data does not show this device and user.
     */
    public abstract boolean isLocalSharkBlock();
}
