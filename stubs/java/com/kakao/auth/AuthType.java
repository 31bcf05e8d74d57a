/* Part of the stand-in for the Kakao SDK (com.kakao.auth), which is not served: how a session is opened. */
package com.kakao.auth;

public enum AuthType {
    KAKAO_LOGIN_ALL
}
