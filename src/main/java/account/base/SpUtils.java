package account.base;

import android.content.Context;

/** The bind screen's name for SharedPrefsUtils: the same preferences file. */
public class SpUtils {
    public static void putBoolean(String key, boolean value, Context context) {
        SharedPrefsUtils.putBoolean(key, value, context);
    }
}
