package account.tt_sdk_account;

/** The login's UI flag (IGameSdkConfigService.getUiFlag): 0 no UI, 1 the SDK's panels, 2 a game's authorization screen. */
public class GsdkUiFlag {
    public static final int UIFLAG_AUTHORIZATION = 2;
}
