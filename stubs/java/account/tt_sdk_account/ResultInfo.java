// Stand-in for the maker's passport (account) SDK, which is not in the repo: one item of its status and result lists (nothing reads its fields here).
package account.tt_sdk_account;

public class ResultInfo {
}
