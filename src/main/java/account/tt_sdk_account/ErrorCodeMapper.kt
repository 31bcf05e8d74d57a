/*
 * Converts third-party login error codes into the SDK's own negative codes, with one table for the
 * auth login flow and one for the switch login flow. It also packs an ErrorInfo's four error
 * fields into a JSON string and reads such a string back into OriginErrorCodes. The two JSON
 * methods must use the same keys. Nothing is shared between calls.
 */
package account.tt_sdk_account

import org.json.JSONObject

import timber.log.Timber

object ErrorCodeMapper {

    /**
     * Marker for a numeric field that was missing or could not be read. Int.MIN_VALUE is used so
     * it cannot clash with any mapped code.
     */
    const val CODE_SPLIT_FAIL = Int.MIN_VALUE

    /**
     * Positive codes 1 to 17 map in step onto -100171 and up, but 12 has no entry. So 13 gives
     * -100182, while 12 falls through to -100199 like any unlisted code. Several negative codes
     * collapse onto -100198.
     */
    @JvmStatic fun getAuthLoginErrorGCode(thirdErrorCode:Int):Int {
        val gsdk = when (thirdErrorCode) {
            -1011 -> -100127

            -1005 -> -100198
            -1004 -> -100103
            -1001 -> -100103

            -15 -> -100198
            -14 -> -100198
            -13 -> -100198
            -12 -> -100198

            1 -> -100171
            2 -> -100172
            3 -> -100173
            4 -> -100174
            5 -> -100175
            6 -> -100176
            7 -> -100177
            8 -> -100178
            9 -> -100179
            10 -> -100180
            11 -> -100181
            13 -> -100182
            14 -> -100183
            15 -> -100184
            16 -> -100185
            17 -> -100186
            999 -> -100187

            1902 -> -100113

            else -> -100199
        }
        Timber.tag("ErrorCodeManager").d("getAuthLoginErrorGCode -> convert $thirdErrorCode to $gsdk")
        return gsdk
    }

    /**
     * Mirrors the auth table in the -1000xx range. -1011, -1004, -1001 and 1902 have no entry
     * here, so they fall through to -100099.
     */
    @JvmStatic fun getSwitchLoginErrorGCode(thirdErrorCode:Int) : Int {
        val gsdk = when(thirdErrorCode) {
            -1005 -> -100098

            -15 -> -100098
            -14 -> -100098
            -13 -> -100098
            -12 -> -100098

            1 -> -100071
            2 -> -100072
            3 -> -100073
            4 -> -100074
            5 -> -100075
            6 -> -100076
            7 -> -100077
            8 -> -100078
            9 -> -100079
            10 -> -100080
            11 -> -100081
            13 -> -100082
            14 -> -100083
            15 -> -100084
            16 -> -100085
            17 -> -100086
            999 -> -100087

            else -> -100099
        }
        Timber.tag("ErrorCodeManager").d("getSwitchLoginErrorGCode -> convert $thirdErrorCode to $gsdk")
        return gsdk
    }

    /**
     * A null argument gives an empty string. Any exception while filling the object also gives an
     * empty string rather than partial JSON.
     */
    @JvmStatic fun combineOriginErrorCodes(errorInfo: ErrorInfo?): String {
        if (errorInfo == null) return ""
        val jo = JSONObject()
        try {
            jo.put("error", errorInfo.error)
            jo.put("errorMsg", errorInfo.errorMsg)
            jo.put("detailErrorCode", errorInfo.mDetailErrorCode)
            jo.put("detailErrorMsg", errorInfo.mDetailErrorMsg)
        } catch (e: Exception) {
            return ""
        }
        return jo.toString()
    }

    /**
     * Always returns a non-null object. Null or empty input, or text that fails to parse as JSON,
     * leaves every default in place. A missing integer key yields CODE_SPLIT_FAIL and a missing
     * text key yields an empty string.
     */
    @JvmStatic fun splitOriginErrorCodes(strOriginErrorCodes: String?): OriginErrorCodes {
        val originErrorCodes = OriginErrorCodes()
        if (strOriginErrorCodes.isNullOrEmpty()) {
            return originErrorCodes
        }
        try {
            val jo = JSONObject(strOriginErrorCodes)
            originErrorCodes.error = jo.optInt("error", CODE_SPLIT_FAIL)
            originErrorCodes.errorMsg = jo.optString("errorMsg", "")
            originErrorCodes.detailErrorCode = jo.optInt("detailErrorCode", CODE_SPLIT_FAIL)
            originErrorCodes.detailErrorMsg = jo.optString("detailErrorMsg", "")
        } catch (e: Exception) {

        }
        return originErrorCodes
    }

    /**
     * The defaults match the sentinels used in splitOriginErrorCodes, so callers can spot unread
     * fields by comparing with CODE_SPLIT_FAIL.
     */
    data class OriginErrorCodes(
        var error: Int = CODE_SPLIT_FAIL,
        var errorMsg: String = "",
        var detailErrorCode: Int = CODE_SPLIT_FAIL,
        var detailErrorMsg: String = ""
    )
}
