/*
 * Builds a LiveData that posts null on creation, giving active observers a single null emission.
 */
package account.tt_sdk_account;

import androidx.lifecycle.LiveData;

public class EmptyLiveDataFactory extends LiveData {
    private EmptyLiveDataFactory() {
        postValue(null);
    }

    public static <T> LiveData<T> create() {
        return (LiveData<T>) new EmptyLiveDataFactory();
    }
}
