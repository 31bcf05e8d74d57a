/*
 * Supplies fallback age-gate settings from tables built into the code: a window type and a minimum
 * age for each country, plus a fixed gate cooldown. Both country lookups resolve the country the
 * same way. They take the country code from the location service's info for the app context, or
 * else the default Locale's country. They then look it up in a map keyed by uppercase two-letter
 * codes and return -1 on a miss. Every result is logged at debug level. The location service is
 * fetched once, lazily, while the main service is fetched on each call; a missing service throws
 * NullPointerException from the !! operator.
 */
package account.tt_sdk_account

import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.loccom.api.ILocationCommonService
import java.util.Locale
import java.util.concurrent.TimeUnit

/*
Provides default strategies from local data
 */
class DefaultStrategyHelper {

    /**
     * The companion holds all state. Its maps and cooldown are initialized together with the
     * companion, before any of its functions can run, so declaring them below the functions is
     * safe.
     */
    companion object {

        // Resolved lazily on first use
        private val locationServiceLazy = lazy {
            // Uses the default synchronized lazy. If getService returns null, !! throws, nothing
            // is cached, and the next access tries again.
            ModuleManager.getService(ILocationCommonService::class.java)!!
        }
        private fun getLocationService() = locationServiceLazy.value

        /**
         * get window type default strategy.
         * @return the window type for the current country, or -1 if no local strategy matches.
         */
        fun windowTypeDefaultStrategy(): Int {
            // Both services are needed: the main service provides the app context that the
            // location lookup takes.
            val locationService = getLocationService()
            val mainService = ModuleManager.getService(IMainInternalService::class.java)!!
            // The location info may be null; the safe call then yields a null code, which falls
            // through to the locale.
            val location = locationService.getLocationInfo(mainService.appContext)
            val nameCode = location?.countryCode
            // takeUnless treats both null and "" as missing. For example, an empty location code
            // with default locale en_GB gives "GB".
            val countryCode = nameCode.takeUnless { it.isNullOrEmpty() }
                ?: Locale.getDefault().country

            // The lookup is case-sensitive against uppercase keys. "US" gives 1, "DE" 2, "BR" 3,
            // "IN" 5, and any code not in the map gives -1.
            val windowType = windowTypeStrategies[countryCode] ?: run {
                SdkLogger.debug("DefaultStrategyHelper", "windowTypeDefaultStrategy -> not hit local strategy, return default value : TYPE_CHECK_BOX_DEFAULT_NOT_SELECTED")
                -1
            }

            SdkLogger.debug("DefaultStrategyHelper", "windowTypeDefaultStrategy -> location:$location, countryCode:$countryCode, return value:$windowType")

            return windowType
        }

        /**
         * get min age limit default strategy.
         * @return the min age limit for the current country, or -1 if no local strategy matches.
         */
        fun ageLimitDefaultStrategy(): Int {
            // Country resolution here duplicates windowTypeDefaultStrategy step for step. Changing
            // one without the other lets the two strategies pick different countries.
            val locationService = getLocationService()
            val mainService = ModuleManager.getService(IMainInternalService::class.java)!!
            val location = locationService.getLocationInfo(mainService.appContext)
            val nameCode = location?.countryCode
            // As above, a null or empty location code falls back to the default locale's country.
            val countryCode = nameCode.takeUnless { it.isNullOrEmpty() }
                ?: Locale.getDefault().country

            // For example, "DE" gives 16 while most other European entries give 13, "KR" gives 14,
            // and an unknown code gives -1.
            val ageLimit = ageLimitStrategies[countryCode] ?: run {
                SdkLogger.debug("DefaultStrategyHelper", "ageLimitDefaultStrategy -> not hit local strategy, return default value : -1")
                -1
            }

            SdkLogger.debug("DefaultStrategyHelper", "ageLimitDefaultStrategy -> location:$location, countryCode:$countryCode, return value:$ageLimit")

            return ageLimit
        }

        /**
         * default gate cooldown, in seconds
         */
        private var DEFAULT_GATE_CD: Int = TimeUnit.HOURS.toSeconds(24).toInt()
        /**
         * Needs no country lookup. Returns 24 hours in seconds, 86400, and nothing in this class
         * reassigns the value, so every call returns the same number.
         */
        fun gateCDDefaultStrategy(): Int {
            SdkLogger.debug("DefaultStrategyHelper", "gateCDDefaultStrategy -> return value:$DEFAULT_GATE_CD")
            return DEFAULT_GATE_CD
        }

        /*
         * window type per country code
         */
        private val windowTypeStrategies = hashMapOf(
            "US" to 1, //美国
            "KR" to 2, //韩国
            "RU" to 2, //俄罗斯

            "AT" to 2,
            "BE" to 2,
            "BG" to 2,
            "CY" to 2,
            "HR" to 2,
            "CZ" to 2,
            "DK" to 2,
            "EE" to 2,
            "FI" to 2,
            "FR" to 2,
            "DE" to 2,
            "GR" to 2,
            "HU" to 2,
            "IE" to 2,
            "IT" to 2,
            "LV" to 2,
            "LT" to 2,
            "LU" to 2,
            "MT" to 2,
            "NL" to 2,
            "PL" to 2,
            "PT" to 2,
            "RO" to 2,
            "SK" to 2,
            "SI" to 2,
            "ES" to 2,
            "SE" to 2,
            "GB" to 2,
            "CH" to 2,

            "ID" to 2,
            "TH" to 2,
            "VN" to 2,

            "BR" to 3,
            "CO" to 3,

            "IL" to 5,
            "IN" to 5,
            "TR" to 5,
            "AU" to 5,
            "CA" to 5,
            "BH" to 5,
            "QA" to 5,
            "AE" to 5,

            "EG" to 5,
            "MU" to 5,
            "AO" to 5,
            "ML" to 5,
            "ZA" to 5,
            "GA" to 5,
            "GH" to 5,
            "SN" to 5,
            "CI" to 5,
            "BF" to 5,
            "BJ" to 5,
            "LS" to 5,
            "RW" to 5,
            "SC" to 5,
            "MG" to 5,
            "KM" to 5,

            "SA" to 5,
            "KE" to 5,
            "NG" to 5,
        )


        /*
         * min age limit per country code
         */
        private val ageLimitStrategies = hashMapOf(
            "US" to 13, //美国
            "BR" to 18, //巴西
            "CO" to 18, //哥伦比亚
            "KR" to 14, //韩国
            "RU" to 14, //俄罗斯

            "AT" to 13,
            "BE" to 13,
            "BG" to 13,
            "CY" to 13,
            "HR" to 13,
            "CZ" to 13,
            "DK" to 13,
            "EE" to 13,
            "FI" to 13,
            "FR" to 13,
            "GR" to 13,
            "HU" to 13,
            "IE" to 13,
            "IT" to 13,
            "LV" to 13,
            "LT" to 13,
            "LU" to 13,
            "MT" to 13,
            "NL" to 13,
            "PL" to 13,
            "PT" to 13,
            "RO" to 13,
            "SK" to 13,
            "SI" to 13,
            "ES" to 13,
            "SE" to 13,
            "GB" to 13,
            "CH" to 13,

            "ID" to 18,
            "TH" to 16,
            "VN" to 16,

            "DE" to 16,

            "IL" to 18,
            "IN" to 18,
            "TR" to 16,

            "EG" to 16,
            "MU" to 16,
            "AO" to 16,
            "ML" to 16,
            "ZA" to 16,
            "GA" to 16,
            "GH" to 16,
            "SN" to 16,
            "CI" to 16,
            "BF" to 16,
            "BJ" to 16,
            "LS" to 16,
            "RW" to 16,
            "SC" to 16,
            "MG" to 16,
            "KM" to 16,
            "KE" to 16,
            "NG" to 16,

            "AU" to 16,
            "CA" to 13,

            "BH" to 16,
            "QA" to 16,
            "AE" to 16,

            "SA" to 16,

            )
    }
}
