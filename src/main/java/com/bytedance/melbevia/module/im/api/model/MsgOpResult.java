/*
 * Result of a message operation: a result code where 0 means success, plus block-list status,
 * sensitive-word check details, log id and extra info.
 */
package com.bytedance.melbevia.module.im.api.model;

public class MsgOpResult {

    public int resultCode; // 0:成功非0：失败

    public int blockListStatus;

    public long checkCode;

    public String checkMessage;

    public String logId;

    public String extraInfo;
    public String messageIdentifier;


    public MsgOpResult() {

    }

    /**
     * Delegates with extraInfo set to null. No constructor sets blockListStatus, logId or
     * messageIdentifier.
     */
    public MsgOpResult(int resultCode, long checkCode, String checkMsg) {
        this(resultCode, checkCode, checkMsg, null);
    }

    public MsgOpResult(int resultCode, long checkCode, String checkMsg, String extraInfo) {
        this.resultCode = resultCode;
        this.checkCode = checkCode;
        this.checkMessage = checkMsg;
        this.extraInfo = extraInfo;
    }
}
