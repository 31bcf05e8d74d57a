// Stand-in for the maker's passport (account) SDK, which is not in the repo: the base of its statistics reports over the answer R (nothing calls its members here).
package account.tt_sdk_account;

public abstract class BaseStatistics<R> {
}
