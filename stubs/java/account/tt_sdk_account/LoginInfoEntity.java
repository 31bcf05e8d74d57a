// Stand-in for the maker's passport (account) SDK, which is not in the repo: one user's stored login information (nothing reads its fields here).
package account.tt_sdk_account;

public class LoginInfoEntity {
}
