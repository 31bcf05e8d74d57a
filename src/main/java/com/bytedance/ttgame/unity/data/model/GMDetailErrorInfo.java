/*
 * Holds an error code and message plus a more detailed code and message. Its setters return this
 * so they can be chained.
 */
package com.bytedance.ttgame.unity.data.model;

public class GMDetailErrorInfo {

    public int errorCode;
    public String errorMsg;
    public int detailErrorCode;
    public String detailErrorMsg;

    public GMDetailErrorInfo setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public GMDetailErrorInfo setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public GMDetailErrorInfo setDetailErrorCode(int detailErrorCode) {
        this.detailErrorCode = detailErrorCode;
        return this;
    }

    public GMDetailErrorInfo setDetailErrorMsg(String detailErrorMsg) {
        this.detailErrorMsg = detailErrorMsg;
        return this;
    }
}
