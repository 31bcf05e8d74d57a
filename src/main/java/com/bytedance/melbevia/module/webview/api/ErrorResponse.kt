package com.bytedance.melbevia.module.webview.api

/**
 * desc webview 错误码及错误信息
 */
data class ErrorResponse(val code: Int, val message: String)
