package account.tt_sdk_account;

/** Google web sign-in's configuration: its OAuth endpoints and web client id. */
public class GoogleWebConfig {
    public final String authEndpoint;
    public final String tokenEndpoint;
    public final String clientId;

    public GoogleWebConfig(String authEndpoint, String tokenEndpoint, String clientId) {
        this.authEndpoint = authEndpoint;
        this.tokenEndpoint = tokenEndpoint;
        this.clientId = clientId;
    }
}
