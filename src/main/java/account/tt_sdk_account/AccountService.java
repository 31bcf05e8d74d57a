package account.tt_sdk_account;

/** A sign-in service that holds resources until its screen is destroyed. */
public interface AccountService {
    void onDestroy();
}
