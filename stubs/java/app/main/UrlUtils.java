/*
 * Part of the stand-in for the push delivery SDK (not served; short package app.main): adds
 * parameters to a URL's query.
 */
package app.main;

import android.net.Uri;

import java.util.Map;

public final class UrlUtils {

    private UrlUtils() {
    }

    public static String appendCommonParams(String url, boolean isSsl, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
