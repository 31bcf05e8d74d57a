/*
 * Carries the outcome of an account-management or bind-phone screen along with an int tag for
 * which screen event produced it. The object is serializable and kept by @Keep. Its toString shows
 * only the wrapped result's type, code and message.
 */
package com.bytedance.melbevia.sdk.module.account.api;

import androidx.annotation.Keep;

import com.bytedance.ttgame.sdk.module.account.api.AccountManageResult;

import java.io.Serializable;

@Keep
public class AccountManageEvent implements Serializable {

    /**
     * SUCCESS and FAILED are plain status codes; nothing in this class compares them against
     * result or eventType.
     */
    static final public int SUCCESS =0;
    static final public int FAILED =1;

    /**
     * Candidate values for eventType, covering opening and closing of the bind-phone and
     * account-management screens; the constructor and setter accept any int.
     */
    static final public int OPEN_BIND_PHONE_TYPE =0;
    static final public int OPEN_ACCOUNT_MANAGEMENT_TYPE =1;
    static final public int CLOSE_ACCOUNT_MANAGEMENT_TYPE = 2;
    static final public int CLOSE_BIND_MOBILE_TYPE = 3;

    private AccountManageResult result;
    private int eventType;
    public AccountManageResult getResult() {
        return result;
    }


    public void setResult(AccountManageResult result) {
        this.result = result;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public AccountManageEvent(AccountManageResult result, int eventType) {
        this.result = result;
        this.eventType = eventType;
    }
    @Override
    public String toString() {
        // With a null result, toString returns an empty string rather than the text null.
        String re = "";
        if (null != result) {
            re = "Result{" +
                    "type=" + result.type +
                    ", code=" + result.code +
                    ",  message=" + result.message +
                    '}' ;
        }
        return re;
    }

}
