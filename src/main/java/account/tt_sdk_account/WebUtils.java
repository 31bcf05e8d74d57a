/*
 * Helpers for building request URLs and for reading one cookie value from the platform
 * CookieManager.
 */
package account.tt_sdk_account;

import android.text.TextUtils;
import android.webkit.CookieManager;

public final class WebUtils {

    public static final String PASSPORT_CSRF_TOKEN_KEY_KEY = "passport_csrf_token";

    /**
     * Example: host "h" with path "/p" gives "h/p/". An empty or null path returns host unchanged,
     * with no slash added.
     */
    public static String getUrl(String host, String path) {
        if (TextUtils.isEmpty(path)) {
            return host;
        }

        StringBuilder sb = new StringBuilder(host);
        sb.append(path).append("/");
        return sb.toString();
    }

    /**
     * Splits the CookieManager string for requestUrl on ';' and then on '=', matching names after
     * trimming and ignoring case. Example: "a=1; passport_csrf_token=xyz" with that key returns
     * "xyz". Returns an empty string when the key is absent or anything throws.
     */
    public static String getSpecialCookieInfo(String requestUrl, String key) {
        String value = "";
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            String cookieString = cookieManager.getCookie(requestUrl);
            if (!TextUtils.isEmpty(cookieString)) {
                String[] array = cookieString.split(";");
                for (String item : array) {
                    if (!TextUtils.isEmpty(item)) {
                        String[] values = item.split("=");
                        if (values.length >= 2 && values[0] != null && values[0].trim().equalsIgnoreCase(key)) {
                            return values[1];
                        }
                    }

                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }
}
