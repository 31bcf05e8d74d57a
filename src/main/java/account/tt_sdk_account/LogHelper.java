/*
 * Sends log lines to the sLog callback when one is set, and to LogUtils otherwise.
 */
package account.tt_sdk_account;

import account.wrapper.baselib.utility.LogUtils;

public class LogHelper {
    public static LogCallback sLog;
    public interface LogCallback{
        void log(String tag,String msg);
    }

    public static void log(String tag, String msg) {
        if (sLog != null) {
            sLog.log(tag, msg);
        } else {
            LogUtils.log(tag, msg);
        }
    }
}
