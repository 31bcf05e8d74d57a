/*
 * Lazily creates one shared holder for a SecurityInitializer. Code in the same package sets the
 * initializer, and init passes it the application context from AccountSdk.config().
 */
package account.tt_sdk_account;

public class AccountSecManager {
    private static volatile AccountSecManager INSTANCE;
    private SecurityInitializer accountSec;

    private AccountSecManager() {

    }

    /**
     * Double-checked locking on the volatile INSTANCE means only one manager is created, even when
     * several threads race on first use.
     */
    public static AccountSecManager getInst() {
        if (INSTANCE == null) {
            synchronized (AccountSecManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AccountSecManager();
                }
            }
        }
        return INSTANCE;
    }

    public SecurityInitializer getAccountSec() {
        return accountSec;
    }

    void setAccountSec(SecurityInitializer accountSec) {
        this.accountSec = accountSec;
    }

    /**
     * setAccountSec must be called first, because accountSec is used here without a null check.
     */
    public boolean init() {
        return accountSec.init(AccountSdk.config().getApplicationContext());
    }
}
