/*
 * Gson-mapped code and message returned by a CD key exchange.
 */
package com.bytedance.melbevia.module.cdkey.api

import com.google.gson.annotations.SerializedName

data class CDkeyExchangeResult(
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String
)
