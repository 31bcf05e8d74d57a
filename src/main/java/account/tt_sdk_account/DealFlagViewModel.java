/*
 * Keeps one boolean flag in a ViewModel so it outlives configuration changes. It reads false until
 * setDealed is called.
 */
package account.tt_sdk_account;

import androidx.lifecycle.ViewModel;

public class DealFlagViewModel extends ViewModel {
    private boolean dealed;

    public boolean isDealed() {
        return dealed;
    }

    public void setDealed(boolean dealed) {
        this.dealed = dealed;
    }
}
