package account.tt_sdk_account;

/**
 * Twitter sign-in's configuration, as SocialLoginImpl hands it to ServiceLocator: the factory that
 * starts the Twitter Kit with the consumer key and secret and registers the service.
 */
public class TwitterConfig extends TwitterServiceFactory {
    public TwitterConfig(String consumerKey, String consumerSecret) {
        super(consumerKey, consumerSecret);
    }
}
