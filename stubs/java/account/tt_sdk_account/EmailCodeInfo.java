// Stand-in for the maker's passport (account) SDK, which is not in the repo: the data of one kind of its request tasks (nothing reads its fields here).
package account.tt_sdk_account;

public class EmailCodeInfo {
}
