/*
 * Supplies Kakao-backed AccountService instances: createService returns a new one, and init builds
 * one and registers it with the ServiceLocator under AccountService.
 */
package account.tt_sdk_account;

import android.content.Context;

public class KakaoServiceFactory implements ServiceFactory<AccountService>, ServiceInitializer<AccountService> {

    public KakaoServiceFactory() {
    }

    
    @Override
    public AccountService createService(Context context) {
        return new KakaoAuthService(context);
    }

    @Override
    public void init(Context context) {
        KakaoAuthService kakaoAuthService = new KakaoAuthService(context);
        ServiceLocator.registerService(AccountService.class, kakaoAuthService);
    }
}
