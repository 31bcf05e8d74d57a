/*
 * Checks whether the device has a connected network, through the system ConnectivityManager.
 */
package account.tt_sdk_account;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ParamChecker {
    /** Whether the device has no connected network. */
    public static boolean notNetConnect(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both count as no connection,
        // so the method then returns true.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }
}
