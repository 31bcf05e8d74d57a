/*
 * An immutable saveToServer outcome: an error code and message plus an aliasId and a shareId. The
 * getters return the values exactly as the constructor stored them.
 */
package com.bytedance.ttgame.module.screenrecord.api;

/** error is 0 for success. */
public class SaveToServerResult {
    private final int error;
    private final String errorMsg;
    private final String aliasId;
    private final String shareId;

    /**
     * The last three parameters are all Strings, so passing them in the wrong order compiles
     * without any warning.
     */
    public SaveToServerResult(int error, String errorMsg, String aliasId, String shareId) {
        this.error = error;
        this.errorMsg = errorMsg;
        this.aliasId = aliasId;
        this.shareId = shareId;
    }

    public int getError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getAliasId() {
        return aliasId;
    }

    public String getShareId() {
        return shareId;
    }
}
