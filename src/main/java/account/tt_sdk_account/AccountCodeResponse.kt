/*
 * Wraps an optional AccountCodeData in a BaseResponse, and its toString shows the inherited code
 * and message alongside the data.
 */
package account.tt_sdk_account

import com.bytedance.ttgame.base.BaseResponse
import com.google.gson.annotations.SerializedName

data class AccountCodeResponse(
        @SerializedName("data")
        var data: AccountCodeData?
) : BaseResponse() {

    override fun toString(): String {
        return "AccountCodeResponse(code=${code}, message=${message}, data=$data)"
    }
}
