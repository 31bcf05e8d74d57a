package account.tt_sdk_account;

/** Google app sign-in's configuration: the app's client id. */
public class GoogleConfig {
    public final String clientId;

    public GoogleConfig(String clientId) {
        this.clientId = clientId;
    }
}
