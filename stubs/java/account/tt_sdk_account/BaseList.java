// Stand-in for the maker's passport (account) SDK, which is not in the repo: the base of its list types (nothing reads its members here).
package account.tt_sdk_account;

public abstract class BaseList<T> {
}
