// Stand-in for the maker's passport (account) SDK, which is not in the repo: the passport user as its response types
// name it (ErrorInfo's user, PassportUserInfo, is one; nothing reads fields through this name here).
package account.tt_sdk_account;

public class UserInfo {
}
