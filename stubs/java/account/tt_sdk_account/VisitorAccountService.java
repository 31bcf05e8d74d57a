// Stand-in for the maker's passport (account) SDK, which is not in the repo: its client as the account module's visitor screens hold it.
package account.tt_sdk_account;

public interface VisitorAccountService extends BDAccountApi {
}
