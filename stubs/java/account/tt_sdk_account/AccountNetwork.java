// Stand-in for the maker's passport (account) SDK, which is not in the repo: the network the SDK sends its requests through.
package account.tt_sdk_account;

import android.content.Context;

import java.util.List;
import java.util.Map;

public interface AccountNetwork {
    AccountResponse executeGet(int maxLength, String url, List<AccountHeader> headers) throws Exception;

    AccountResponse executePost(int maxLength, String url, Map<String, String> params, List<AccountHeader> headers) throws Exception;

    AccountResponse postFile(int maxLength, String url, Map<String, String> params, String formName, String fileName, List<AccountHeader> headers) throws Exception;

    int checkResponseException(Context context, Throwable throwable);
}
