package account.tt_sdk_account;

public class BdTruingManager {
    private static volatile BdTruingManager INSTANCE;
    private BdTruingService bdTruing;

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

    public BdTruingService getBdTruing() {
        return bdTruing;
    }

    void setBdTruing(BdTruingService bdTruing) {
        this.bdTruing = bdTruing;
    }

    public boolean init() {
        if (bdTruing != null) {
            return bdTruing.init(AccountSdkHolder.getConfig().getApplicationContext());
        }
        return false;
    }
}
