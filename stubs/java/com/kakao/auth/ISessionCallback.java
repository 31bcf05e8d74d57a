/* Part of the stand-in for the Kakao SDK (com.kakao.auth), which is not served: hears a session open or fail. */
package com.kakao.auth;

import com.kakao.util.exception.KakaoException;

public interface ISessionCallback {
    void onSessionOpened();

    void onSessionOpenFailed(KakaoException exception);
}
