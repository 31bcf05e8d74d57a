package account.tt_sdk_account;

/** Google sign-in's own session, signed out before signing in again. */
public interface GoogleSignService {
    void googleSignOut();
}
