/*
 * Holds the storage key under which the current account is kept.
 */
package account.tt_sdk_account;

public class AccountStorageKeys {
    /**
     *  current account key
     */
    public static String CURRENT_ACCOUNT = "current_account";
}
