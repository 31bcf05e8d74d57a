/*
 * Stand-in for bdlocation's BDLocationException (the maker's location library, not served): a
 * failed locate, with the locator that failed and the library's error code.
 */
package com.bytedance.bdlocation.client;

public class BDLocationException extends Exception {
    private final String locateName;
    private final String code;

    public BDLocationException(String message, String locateName, String code) {
        super(message);
        this.locateName = locateName;
        this.code = code;
    }

    public BDLocationException(Exception cause, String locateName, String code) {
        super(cause);
        this.locateName = locateName;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getLocateName() {
        return locateName;
    }

    /** The message with the locator and the code, e.g. "Timeout. (Unknown, code 0)". */
    public String getDetailMessage() {
        return getMessage() + " (" + locateName + ", code " + code + ")";
    }
}
