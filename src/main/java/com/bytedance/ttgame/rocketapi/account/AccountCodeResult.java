/*
 * Holds the outcome of an account-code request: a status code, an optional message, and, when
 * present, the account code and its temporary password. toString prints every field, the password
 * included, so logging the object exposes it.
 */
package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

@Keep
public class AccountCodeResult {
    /**
     * 0:成功
     */
    public int code;
    public String message;

    /**
     * 账号Code
     */
    public String accountCode;

    /**
     * 临时密码
     */
    public String accountPassword;

    /**
     * @param code       resultCode
     * @param message    错误信息，如果有
     * @param accountCode    转移码，如果有
     * @param accountPassword   传递码密码，如果有
     */
    public AccountCodeResult(int code, String message, String accountCode, String accountPassword) {
        this.code = code;
        this.message = message;
        this.accountCode = accountCode;
        this.accountPassword = accountPassword;
    }

    /**
     * Used for results that carry no code or password. Both are set to empty strings rather than
     * null, so callers can read them without a null check.
     */
    public AccountCodeResult(int code, String message) {
        this(code, message, "", "");
    }

    @Override
    public String toString() {
        return "AccountCodeResult{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", accountCode='" + accountCode + '\'' +
                ", accountPassword='" + accountPassword + '\'' +
                '}';
    }
}
