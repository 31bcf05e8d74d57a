/*
 * Code and message are public fields; the verify flag, real name and identity number are private
 * with getters only, and default to false and null.
 */
package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

@Keep
public class RealVerifyInfo {
    public int code;
    public String message;
    private boolean verify;
    private String realName;
    private String identityNumber;

    public boolean isVerify() {
        return verify;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdentityNumber() {
        return identityNumber;
    }
}
