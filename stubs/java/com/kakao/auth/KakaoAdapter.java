/* Part of the stand-in for the Kakao SDK (com.kakao.auth), which is not served: what the app gives the SDK at start (its context). */
package com.kakao.auth;

import android.content.Context;

public abstract class KakaoAdapter {
    public abstract Context getApplicationContext();
}
