// Stand-in for the maker's passport (account) SDK, which is not in the repo: its security component's set-up.
package account.tt_sdk_account;

import android.content.Context;

public interface SecurityInitializer {
    boolean init(Context context);
}
