package account.tt_sdk_account;

public class AccountSecManager {
    private static volatile AccountSecManager INSTANCE;
    private AccountSecService accountSec;

    private AccountSecManager() {

    }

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

    public AccountSecService getAccountSec() {
        return accountSec;
    }

    void setAccountSec(AccountSecService accountSec) {
        this.accountSec = accountSec;
    }

    public boolean init() {
        return accountSec.init(AccountSdkHolder.getConfig().getApplicationContext());
    }
}
