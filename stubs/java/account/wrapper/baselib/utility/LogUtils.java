// Stand-in for the maker's base utility library (reached under the short name account.wrapper.baselib.utility; not in the repo): its log line, written to Android's log.
package account.wrapper.baselib.utility;

import android.util.Log;

public class LogUtils {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
