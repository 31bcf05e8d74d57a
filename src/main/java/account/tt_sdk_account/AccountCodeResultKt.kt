package account.tt_sdk_account

import com.bytedance.melbevia.sdk.module.account.api.TTAccountCodeResult

/**
 * Converts the response to a TTAccountCodeResult, substituting empty strings for accountCode and
 * password when data is null.
 */
fun AccountCodeResponse.toTTAccountCodeResult(): TTAccountCodeResult {
    val result = this

    return TTAccountCodeResult(
        result.code,
        result.message,
        result.data?.accountCode ?: "",
        result.data?.password ?: ""
    )
}

fun AccountCodeResponse.isSharkProcessingError(): Boolean {
    // Only the codes -30001 and -30002 return true; any other code, including 0, gives false.
    return this.code == -30001 || this.code == -30002
}
