/* Part of the stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: a call's error. */
package com.linecorp.linesdk;

public class LineApiError {
    private final String message;

    public LineApiError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
