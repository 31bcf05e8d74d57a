/*
 * Result of a conversation operation, carrying either an online status with sensitive-word check
 * details or a plain result code.
 */
package com.bytedance.melbevia.module.im.api.model;

public class ConversationOpResult {

    /**
     * 在线接口返回状态，若非在线接口不关注此值
     */
    public int status;

    /**
     * 敏感词检测返回值
     */
    public long checkCode;

    /**
     * 敏感词提示
     */
    public String checkMessage;

    /**
     * 日志id
     */
    public String logId;
    /**
     * 扩展字段
     */
    public String extraInfo;

    public ConversationOpResult(int status, long checkCode, String checkMessage, String extraInfo) {
        this.status = status;
        this.checkCode = checkCode;
        this.checkMessage = checkMessage;
        this.extraInfo = extraInfo;
    }


    public int code; // 0:成功非0：失败

    /**
     * Sets only code. status, checkCode and the strings keep their defaults of 0 and null, just as
     * the other constructor leaves code at 0.
     */
    public ConversationOpResult(int code) {
        this.code = code;
    }


}
