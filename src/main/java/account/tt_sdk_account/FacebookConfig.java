package account.tt_sdk_account;

/** Facebook sign-in's configuration (its app id comes from the platform's own set-up). */
public class FacebookConfig {
}
