/*
 * Module API for opening a web view from a context with a title and URL, through three entry
 * points that add an optional Bundle and then an exit callback.
 */
package com.bytedance.melbevia.module.webview.api

import android.content.Context
import android.os.Bundle

import com.bytedance.melbevia.framework.module.spi.IModuleApi

interface IWebViewService : IModuleApi {

    fun showWebView(
        context: Context?,
        title: String?,
        url: String?
    )

    fun showWebView(
        context: Context?,
        title: String?,
        url: String?,
        bundle: Bundle?
    )

    /**
     * Also takes an IExitWebViewCallback; every parameter here is nullable.
     */
    public fun showWebViewWithCallback(
        context: Context?,
        title: String?,
        url: String?,
        bundle: Bundle?,
        callback: IExitWebViewCallback?
    )

}
