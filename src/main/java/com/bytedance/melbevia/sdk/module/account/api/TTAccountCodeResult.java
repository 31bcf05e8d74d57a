/*
 * Holds the outcome of account-code creation, lookup or password change: an error code, a message,
 * and the account code and password. toAccountCodeResult copies all four fields into an
 * AccountCodeResult.
 */
package com.bytedance.melbevia.sdk.module.account.api;

import androidx.annotation.Keep;

import com.bytedance.ttgame.rocketapi.account.AccountCodeResult;

@Keep
public class TTAccountCodeResult {

    public TTAccountCodeResult(int code, String message) {
        // The two-argument form sets accountCode and password to empty strings rather than null.
        this(code, message, "", "");
    }

    public TTAccountCodeResult(int code, String message, String accountCode,String password){
        this.code = code;
        // This assignment replaces the empty-string initializer on message, so passing null leaves
        // message null.
        this.message = message;
        this.accountCode = accountCode;
        this.password = password;
    }

    /**
     * 错误码
     */
    public int code;
    /**
     * 错误描述
     */
    public String message = "";

    /**
     * 失败或者成功的情况下，返回accountCode
     */
    public String accountCode;

    public String password;

    public AccountCodeResult toAccountCodeResult() {

        return new AccountCodeResult(code, message, accountCode, password);
    }
}
