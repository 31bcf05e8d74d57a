// Stand-in for the maker's passport (account) SDK, which is not in the repo: one account of the stored login history (nothing reads its fields here).
package account.tt_sdk_account;

public class AccountInfo {
}
