package account.tt_sdk_account;

/** Kakao sign-in's configuration (its app key comes from the platform's own set-up). */
public class KakaoConfig {
}
