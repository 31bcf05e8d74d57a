/* Part of the stand-in for the Kakao SDK (com.kakao.auth), which is not served: what the API tells of a token. */
package com.kakao.auth.network.response;

public class AccessTokenInfoResponse {
    private final long expiresInMillis;

    public AccessTokenInfoResponse(long expiresInMillis) {
        this.expiresInMillis = expiresInMillis;
    }

    public long getExpiresInMillis() {
        return expiresInMillis;
    }
}
