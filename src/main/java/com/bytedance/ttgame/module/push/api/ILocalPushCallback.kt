/*
 * Reports a local notification's result: its identifier, or an error code and message.
 */
package com.bytedance.ttgame.module.push.api

interface ILocalPushCallback {
    fun onSuccess(identifier: String)
    fun onFail(code: Int, message: String)
}
