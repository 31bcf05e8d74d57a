// Stand-in for the maker's passport (account) SDK, which is not in the repo: the answer to a passport request.
package account.tt_sdk_account;

public interface Callback<T> {
    void onResponse(T response);
}
