package account.tt_sdk_account;

import android.content.Context;

/** Sets up one sign-in platform and registers its service with ServiceLocator. */
public interface ServiceInitializer<T> {
    void init(Context context);
}
