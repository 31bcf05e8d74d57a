/*
 * Holds an account code and its password, mapped from the JSON fields account_code and password.
 */
package account.tt_sdk_account

import com.google.gson.annotations.SerializedName

data class AccountCodeData(
        @SerializedName("account_code")
        var accountCode: String,
        @SerializedName("password")
        var password: String
) {

}
