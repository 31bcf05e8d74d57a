// Stand-in for the maker's passport (account) SDK, which is not in the repo: the base of its request tasks, R the answer and T the data it carries (nothing calls its members here).
package account.tt_sdk_account;

public abstract class BaseTask<R, T> {
}
