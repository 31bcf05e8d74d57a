package account.tt_sdk_account;

/**
 * A third-party authorization in progress, as the platform services are handed it: the
 * platform's answer (AuthCallback) goes on to the passport login (AuthRequest).
 */
public abstract class AuthRequestBase implements AuthCallback {
}
