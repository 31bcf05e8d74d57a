/*
 * Interface through which a failed URL check reports its error code and message.
 */
package com.bytedance.melbevia.module.webview.api

/**
 * desc checkUrl 检测失败时带回错误码及错误信息
 */
interface IWebViewErrorCodeCallback {
    fun onErrorResponse(errorResponse: ErrorResponse)
}
