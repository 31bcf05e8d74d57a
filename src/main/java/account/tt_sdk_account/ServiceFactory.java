package account.tt_sdk_account;

import android.content.Context;

/** Makes one sign-in platform's service. */
public interface ServiceFactory<T> {
    T createService(Context context);
}
