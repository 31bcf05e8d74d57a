/*
 * Carries a sign-in platform's error code and message as strings, or a cancel flag.
 */
package account.tt_sdk_account;

/** A sign-in platform's failed or cancelled authorization: the platform's code and message. */
public class AuthException extends Exception {
    public String platformErrorCode;
    public String platformErrorMsg;
    public boolean isCancel;

    public AuthException() {
    }

    public AuthException(String message) {
        super(message);
        platformErrorMsg = message;
    }

    public AuthException(boolean isCancel) {
        // The cancel form sets no message, so platformErrorCode and platformErrorMsg stay null.
        this.isCancel = isCancel;
    }

    public AuthException(String code, String message) {
        super(message);
        platformErrorCode = code;
        platformErrorMsg = message;
    }

    public AuthException(int code, String message) {
        // The int code is turned into text: 404 gives "404".
        this(String.valueOf(code), message);
    }
}
