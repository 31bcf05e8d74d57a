/*
 * Part of the stand-in for the Kakao SDK (com.kakao.auth), which is not served: its start. init
 * keeps the app's adapter and opens the SDK's one session (Session), whose app key is the app's
 * package name (the stand-in reads no Kakao app key).
 */
package com.kakao.auth;

public class KakaoSDK {
    private static volatile KakaoAdapter adapter;

    public static KakaoAdapter getAdapter() {
        return adapter;
    }

    public static void init(KakaoAdapter kakaoAdapter) {
        adapter = kakaoAdapter;
        Session.start(kakaoAdapter.getApplicationContext().getPackageName());
    }
}
