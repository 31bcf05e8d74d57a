/*
 * Stand-in for the maker's downloader library (com.ss.android.socialbase.downloader), which is not
 * served: why a download failed. The codes follow the SDK's download ErrorCode groups (1xxx local
 * IO, 2xxx local checks, 3xxx network, 4000 + the HTTP status).
 */
package com.ss.android.socialbase.downloader.exception;

public class BaseException extends Exception {
    private final int errorCode;

    public BaseException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
