/*
 * Reads the cap on cached login entries from the login-info config supplied by the registered
 * AccountConfigProvider, and falls back to DefaultConfig.CACHE_NUMBER when there is no config or
 * no max_cache key.
 */
package account.tt_sdk_account;

import org.json.JSONObject;

public class CacheConfig {

    static public String MAX_CACHE_NUMBER = "max_cache";

    static public int getMaxCacheNumber() {
        AccountConfigProvider provider = ServiceLocator.getService(AccountConfigProvider.class);
        JSONObject config = provider.getLoginInfoConfig();
        int cache = DefaultConfig.CACHE_NUMBER;
        if (config != null) {
            cache = config.optInt(MAX_CACHE_NUMBER,DefaultConfig.CACHE_NUMBER);
        }
        // A negative value from the config or the default is clamped, so -3 becomes 0 and callers
        // never get a negative limit.
        if (cache < 0) {
            cache = 0;
        }
        return cache;
    }


}
