/*
 * Builds a switchMap whose output is a LiveDataResult. Each value from the source is mapped by
 * func to an inner LiveData, and that inner LiveData's values are forwarded into the result. The
 * previously forwarded inner source is detached whenever the mapping changes. Because the result
 * is a LiveDataResult, observers get each forwarded value only once.
 */
package account.tt_sdk_account;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public class LiveDataSwitcher {

    @MainThread
    public static <X, Y> LiveDataResult<Y> switchMap(@NonNull LiveData<X> source,
                                                @NonNull final Function<X, LiveData<Y>> func) {
        final LiveDataResult<Y> result = new LiveDataResult<>();
        result.addSource(source, new Observer<X>() {
            // Each switchMap call keeps its own current inner source in this field.
            LiveData<Y> currentSource;

            @Override
            public void onChanged(@Nullable X value) {
                LiveData<Y> newSource = func.apply(value);
                // When func returns the same LiveData again, the existing subscription is kept
                // rather than added a second time.
                if (currentSource == newSource) {
                    return;
                }
                if (currentSource != null) {
                    result.removeSource(currentSource);
                }
                currentSource = newSource;
                // If func returns null, the result has no inner source until a later source value
                // maps to a non-null one.
                if (currentSource != null) {
                    result.addSource(currentSource, new Observer<Y>() {
                        @Override
                        public void onChanged(@Nullable Y y) {
                            result.setValue(y);
                        }
                    });
                }
            }
        });
        return result;
    }

}
