// Stand-in for the maker's passport (account) SDK, which is not in the repo: the answer to a passport query.
package account.tt_sdk_account;

public interface ApiCallback<T> {
    void onSuccess(T response);

    void onError(T response, int errorCode);
}
