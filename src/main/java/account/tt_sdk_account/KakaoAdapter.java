package account.tt_sdk_account;

import android.content.Context;

/** What the app gives the Kakao SDK at its start: the application's context. */
class KakaoAdapter extends com.kakao.auth.KakaoAdapter {
    private final Context context;

    KakaoAdapter(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Context getApplicationContext() {
        return context;
    }
}
