/*
 * Result of releasing a guest account. Code 0 means success, and needLogout tells the game to
 * leave its current session. toString labels the fields errorCode and errorMsg.
 */
package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

@Keep
public class ReleaseResult {
    /**
     * 0:成功
     */
    public int code;
    public String message;

    /**
     * 是否需要重新登陆，bsdk 销毁了账号，如果游戏在使用，需要离开
     */
    public boolean needLogout;

    @Override
    public String toString() {
        return "ReleaseResult{" +
                "errorCode=" + code +
                ", errorMsg='" + message + '\'' +
                ", needLogout=" + needLogout +
                '}';
    }
}
