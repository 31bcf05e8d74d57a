package account.tt_sdk_account;

/**
 * LINE sign-in's configuration, as SocialLoginImpl hands it to ServiceLocator: the factory that
 * registers the service for the channel id.
 */
public class LineConfig extends LineServiceFactory {
    public LineConfig(String channelId) {
        super(channelId);
    }
}
