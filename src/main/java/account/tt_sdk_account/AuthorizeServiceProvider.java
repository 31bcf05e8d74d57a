/*
 * Creates one SocialLoginImpl lazily on the first call and returns that same instance to every
 * later caller.
 */
package account.tt_sdk_account;

public class AuthorizeServiceProvider {
    private static SocialLogin authorizeService;

    public static SocialLogin provideAuthorizeService() {
        if (authorizeService == null) {
            authorizeService =  new SocialLoginImpl();
        }
        return authorizeService;
    }
}
