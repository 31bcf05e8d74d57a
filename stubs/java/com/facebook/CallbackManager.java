/* Part of the stand-in for the Facebook SDK (com.facebook), which is not served: hands activity results to the SDK's callbacks. */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
