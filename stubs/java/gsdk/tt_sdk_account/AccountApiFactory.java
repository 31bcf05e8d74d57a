// Stand-in for the maker's passport and token SDKs, which are not in the repo: where the passport's stored login state is had.
package gsdk.tt_sdk_account;

import android.content.Context;

public class AccountApiFactory {
    public static PassportData instance(Context context) {
        return new PassportData(context);
    }
}
