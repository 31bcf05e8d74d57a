// Stand-in for the maker's passport (account) SDK, which is not in the repo: its error codes.
package account.tt_sdk_account;

public class BaseErrorCode {
    /** The device has no network: the same code the SDK reports for a network error. */
    public static final int HAS_NO_NET_ERROR_CODE = -3000;
}
