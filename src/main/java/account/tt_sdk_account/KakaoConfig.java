package account.tt_sdk_account;

/**
 * Kakao sign-in's configuration, as SocialLoginImpl hands it to ServiceLocator: the factory that
 * starts the Kakao SDK and registers the service.
 */
public class KakaoConfig extends KakaoServiceFactory {
}
