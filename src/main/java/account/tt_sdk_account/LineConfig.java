package account.tt_sdk_account;

/** LINE sign-in's configuration: the channel id. */
public class LineConfig {
    public final String channelId;

    public LineConfig(String channelId) {
        this.channelId = channelId;
    }
}
