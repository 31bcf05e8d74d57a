// Stand-in for the maker's passport (account) SDK, which is not in the repo: a response that carries the passport user.
package account.tt_sdk_account;

public interface HasUserInfo {
    UserInfo getUserInfo();
}
