// Stand-in for the maker's passport and token SDKs, which are not in the repo: the passport's stored login state, in the app's preferences.
package gsdk.tt_sdk_account;

import android.content.Context;

public class PassportData {
    private static final String PREFS_NAME = "passport_data";
    private final Context context;
    private boolean login;

    PassportData(Context context) {
        this.context = context.getApplicationContext();
        this.login = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("is_login", false);
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public void saveData() {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("is_login", login).apply();
    }
}
