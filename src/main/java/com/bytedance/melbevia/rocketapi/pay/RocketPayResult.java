/*
 * Reports the outcome of a pay request as a numeric sdkCode and message, along with the game's
 * order and product ids. The static factories set the code: success is 0, SDK errors are forced
 * negative and channel errors are forced to their absolute value, so the sign of a nonzero code
 * separates the two kinds. mOriginCode keeps the code exactly as it was passed. The deprecated
 * channel fields are set only through their setters, and setChannelMsg also overwrites sdkMessage.
 */
package com.bytedance.melbevia.rocketapi.pay;

public class RocketPayResult {
    /**
     * visitor state could not buy product
     */
    public static final int ERROR_VISITOR_NOT_ALLOW_PAY = -2019;

    /**
     * Positive, unlike the other codes; when passed to newRocketErrorPayResult it yields an
     * sdkCode of -1001.
     */
    public static final int ERROR_NO_PREREGISTER_AWARD = 1001;

    public static final int ERROR_CHANNEL_ERROR = -1;
    public static final int ERROR_CREATE_ORDER = -2;


    /**
     * sdk code
     */
    private int sdkCode;

    /**
     * sdk message
     */
    private String sdkMessage;


    /**
     * error code as it was passed in, before sign adjustment
     */
    private String mOriginCode;

    /**
     * Defaults to empty, so getGameOrderId returns non-null until it is set to null; gameProductId
     * has no default and stays null until set.
     */
    private String gameOrderId = "";

    private String gameProductId;

    /**
     * @deprecated use sdkCode instead
     */
    @Deprecated
    private String channelCode;

    /**
     * @deprecated use sdkMessage instead
     */

    @Deprecated
    private String channelMsg;


    public RocketPayResult() {

    }

    /**
     * Used only by newSuccessPayResult, so success results leave mOriginCode null.
     */
    private RocketPayResult(int sdkCode, String sdkMessage) {
        this.sdkCode = sdkCode;
        this.sdkMessage = sdkMessage;
    }

    public int getSdkCode() {
        return sdkCode;
    }

    @Deprecated
    public void setSdkCode(int sdkCode) {
        this.sdkCode = sdkCode;
    }

    public String getSdkMessage() {
        return sdkMessage;
    }

    @Deprecated
    public void setSdkMessage(String sdkMessage) {
        this.sdkMessage = sdkMessage;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    /**
     * @deprecated 游戏的 channel code
     */
    @Deprecated
    public String getChannelCode() {
        return channelCode;
    }

    /**
     * @deprecated 游戏的 channel 报错 message
     */
    @Deprecated
    public String getChannelMsg() {
        return channelMsg;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getGameProductId() {
        return gameProductId;
    }

    public void setGameProductId(String gameProductId) {
        this.gameProductId = gameProductId;
    }

    @Deprecated
    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    /**
     * @deprecated use setSdkMessage instead
     */
    @Deprecated
    public void setChannelMsg(String channelMsg) {
        // Writes sdkMessage too, so getSdkMessage reflects a message set through this deprecated
        // path.
        this.sdkMessage = channelMsg;
        this.channelMsg = channelMsg;
    }

    public static RocketPayResult newSuccessPayResult() {
        RocketPayResult result = new RocketPayResult(0, "pay success.");
        return result;
    }

    /**
     *
     * @param errorCode 错误码, 结果中的 sdkCode 统一为负数
     * @param errorMsg 错误信息
     * @return 构造返回结果对象
     */
    public static RocketPayResult newRocketErrorPayResult(int errorCode, String errorMsg) {
        RocketPayResult result = new RocketPayResult();
        result.mOriginCode = String.valueOf(errorCode);
        // Non-negative codes are negated: 1001 becomes -1001, -2 stays -2, and 0 stays 0, the same
        // value as success.
        result.sdkCode = errorCode < 0 ? errorCode : -errorCode;
        result.sdkMessage = errorMsg;
        return result;
    }

    /**
     *
     * @param errorCode 渠道错误码, 结果中的 sdkCode 取其绝对值
     * @param errorMsg 错误信息, 渠道错误message。
     * @return 构造返回结果对象
     */
    public static RocketPayResult newChannelErrorPayResult(int errorCode, String errorMsg) {
        RocketPayResult result = new RocketPayResult();
        result.mOriginCode = String.valueOf(errorCode);
        // A channel code of -1 becomes 1; Integer.MIN_VALUE has no positive counterpart, so
        // Math.abs returns it unchanged and negative.
        result.sdkCode = Math.abs(errorCode);
        result.sdkMessage = errorMsg;
        return result;
    }

    @Override
    public String toString() {
        // Leaves out the deprecated channelCode and channelMsg fields.
        return "RocketPayResult{" +
                "sdkCode=" + sdkCode +
                ", sdkMessage='" + sdkMessage + '\'' +
                ", mOriginCode='" + mOriginCode + '\'' +
                ", gameOrderId='" + gameOrderId + '\'' +
                ", gameProductId='" + gameProductId + '\'' +
                '}';
    }

}
