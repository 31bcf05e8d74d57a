/*
 * Carries a code and message, a SuccessionCodeData payload, and a DetailErrorInfo, which starts
 * out null here.
 */
package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

import com.bytedance.melbevia.rocketapi.account.internal.SuccessionCodeData;

@Keep
public class SuccessionCodeResult {
    public int code;
    public String message;
    public SuccessionCodeData data;
    public DetailErrorInfo detailErrorInfo;
}
