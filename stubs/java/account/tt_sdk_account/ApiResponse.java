// Stand-in for the maker's passport (account) SDK, which is not in the repo: the answer of a passport request task, carrying its data T (nothing reads its members here).
package account.tt_sdk_account;

public class ApiResponse<T> {
}
