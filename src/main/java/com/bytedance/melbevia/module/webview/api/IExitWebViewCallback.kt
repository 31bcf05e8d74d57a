package com.bytedance.melbevia.module.webview.api

/**
 * desc webview 关闭时的回调
 */
interface IExitWebViewCallback {
    fun onExit()
}
