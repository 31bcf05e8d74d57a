/*
 * Declares a service that redeems CD keys and GM gifts. Neither call returns a value; each reports
 * its outcome through an optional callback.
 */
package com.bytedance.melbevia.module.cdkey.api

import com.bytedance.melbevia.framework.module.spi.IService

interface ICDKeyService : IService {
    fun cdkeyExchange(cdKeyInfo: CDKeyInfo, callback: CDKeyExchangeCallback?)

    fun gmGiftExchange(param: GMUserInfo, callback: ExchangeCallback?)

    /**
     * Success and failure both receive the same result type, so a failure is told apart by its
     * code and message.
     */
    interface CDKeyExchangeCallback {
        fun onSuccess(cdkey: CDkeyExchangeResult)

        fun onFail(error: CDkeyExchangeResult)
    }

    interface ExchangeCallback {
        fun onSuccess(data: GMGiftExchangeResult.DataBean?)

        fun onFailed(code: Int, errorMsg: String)
    }
}
