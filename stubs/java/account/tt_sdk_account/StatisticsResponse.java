// Stand-in for the maker's passport (account) SDK, which is not in the repo: the answer of its statistics request and the data it carries (nothing reads their fields here).
package account.tt_sdk_account;

public class StatisticsResponse {
    public static class Data {
    }
}
