/* Part of the stand-in for the Kakao SDK (com.kakao.util.exception), which is not served: a failed session. */
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {
    public KakaoException(String message) {
        super(message);
    }
}
