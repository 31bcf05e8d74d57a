/*
 * Switch-account callback. Every method is marked to run on the main thread and may receive null
 * data. onLogout is deprecated.
 */
package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

public interface ISwitchCallback<T> {
    @Deprecated @MainThread void onLogout(@Nullable T data);

    @MainThread void onSuccess(@Nullable T data);
    @MainThread void onFailed(@Nullable T data);
}
