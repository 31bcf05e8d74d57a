package account.tt_sdk_account;

/** Twitter sign-in's configuration: the consumer key and secret. */
public class TwitterConfig {
    public final String consumerKey;
    public final String consumerSecret;

    public TwitterConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
