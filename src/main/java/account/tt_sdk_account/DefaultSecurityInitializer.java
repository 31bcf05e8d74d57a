/*
 * Security initializer that does no work and reports success for any context.
 */
package account.tt_sdk_account;

import android.content.Context;

public class DefaultSecurityInitializer implements SecurityInitializer {
    public DefaultSecurityInitializer() {
    }

    @Override
    public boolean init(Context context) {
        return true;
    }
}
