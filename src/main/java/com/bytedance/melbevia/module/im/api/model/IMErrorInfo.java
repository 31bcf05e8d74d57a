package com.bytedance.melbevia.module.im.api.model;

/**
 * Failure of an IIMService request, passed to IMRequestListener.onFailure. code is one of
 * IMConstants.GenericResultCode; status, checkCode and checkMsg are those of the server's answer
 * (0 or null when there was none).
 */
public class IMErrorInfo {

    public int code;

    public int status;

    public long checkCode;

    public String checkMsg;

    public String extraInfo;

    public String logId;
}
