/* Part of the stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: how a call ended. */
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS, CANCEL, INTERNAL_ERROR
}
