/*
 * Lazily creates one shared holder for a VerifyDialogHandler that is set from within the package.
 * init passes the application context from AccountSdk.config() to that handler.
 */
package account.tt_sdk_account;

public class BdTruingManager {
    private static volatile BdTruingManager INSTANCE;
    private VerifyDialogHandler bdTruing;

    private BdTruingManager() {

    }

    public static BdTruingManager getInst() {
        if (INSTANCE == null) {
            synchronized (BdTruingManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BdTruingManager();
                }
            }
        }
        return INSTANCE;
    }

    public VerifyDialogHandler getBdTruing() {
        return bdTruing;
    }

    void setBdTruing(VerifyDialogHandler bdTruing) {
        this.bdTruing = bdTruing;
    }

    /**
     * If no handler has been set, this returns false and calls nothing.
     */
    public boolean init() {
        if (bdTruing != null) {
            return bdTruing.init(AccountSdk.config().getApplicationContext());
        }
        return false;
    }
}
