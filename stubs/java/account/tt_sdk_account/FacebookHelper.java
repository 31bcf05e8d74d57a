// Stand-in for the maker's Facebook sign-in wrapper, which is not in the repo: there is no Facebook
// SDK here, so its data-processing option has nothing to set.
package account.tt_sdk_account;

public class FacebookHelper {
    private static boolean sLimitedDataUse;

    public static void setEnableLDUForCalifornia() {
        sLimitedDataUse = true;
    }
}
