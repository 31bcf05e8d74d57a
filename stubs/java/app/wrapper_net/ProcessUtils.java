/*
 * Stand-in for ProcessUtils of the maker's network wrapper (app.wrapper_net, not served): whether
 * the code runs in the app's main process (the one named after the package).
 */
package app.wrapper_net;

import android.app.Application;
import android.content.Context;

public class ProcessUtils {

    public static boolean isMainProcess(Context context) {
        String name = Application.getProcessName();
        return name == null || name.equals(context.getPackageName());
    }
}
