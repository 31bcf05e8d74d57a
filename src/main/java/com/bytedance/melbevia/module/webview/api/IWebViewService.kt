package com.bytedance.melbevia.module.webview.api

import android.content.Context
import android.os.Bundle

import com.bytedance.melbevia.framework.module.spi.IService

/**
 * Every deprecated overload has a counterpart taking a non-null IWebViewErrorCodeCallback, which
 * new callers should use. Context, title, url and bundle are all nullable. A missing url maps to
 * WEBVIEW_ERROR_CODE_URL_NULL (-140001), a malformed one to WEBVIEW_ERROR_CODE_URL_FORMAT
 * (-140002), and 0 means the page opened.
 */
interface IWebViewService: IService {

    /**
     * @params url 要打开显示 的网页地址
     * @params title h5中的页面标题
     * @desc 拉起 h5页面 与外部交互参数 为空
     */
    @Deprecated("Deprecated")
    fun showWebView(context: Context?, title: String?, url: String?)

    /**
     * @params url 要打开显示 的网页地址
     * @params title h5中的页面标题
     * @params errorCodeCallback 错误回调 checkUrl 检测失败回调
     * @desc 拉起 h5页面 与外部交互参数 为空
     */
    fun showWebView(context: Context?, title: String?, url: String?,errorCodeCallback: IWebViewErrorCodeCallback)

    /**
     * @params url 要打开显示 的网页地址
     * @params title h5中的页面标题
     * @params bundle 与外部交互参数
     * @desc 拉起 h5页面 与外部交互参数
     */
    @Deprecated("Deprecated")
    fun showWebView(context: Context?, title: String?, url: String?, bundle: Bundle?)

    /**
     * @params url 要打开显示 的网页地址
     * @params title h5中的页面标题
     * @params bundle 与外部交互参数
     * @params errorCodeCallback 错误回调 checkUrl 检测失败回调
     * @desc 拉起 h5页面 与外部交互参数
     */
    fun showWebView(context: Context?, title: String?, url: String?, bundle: Bundle?,errorCodeCallback: IWebViewErrorCodeCallback)

    /**
     * @params url 要打开显示 的网页地址
     * @params title h5中的页面标题
     * @params bundle 与外部交互参数
     * @params callback 网页关闭时的回调
     * @desc 拉起 h5页面 与外部交互参数
     */
    @Deprecated("Deprecated")
    fun showWebViewWithCallback(context: Context?,title: String?, url: String?, bundle: Bundle?, callback: IExitWebViewCallback?)

    /**
     * @params url 要打开显示 的网页地址
     * @params title h5中的页面标题
     * @params bundle 与外部交互参数
     * @params callback 网页关闭时的回调
     * @params errorCodeCallback 错误回调 checkUrl 检测失败回调
     * @desc 拉起 h5页面 与外部交互参数
     */
    fun showWebViewWithCallback(context: Context?,title: String?, url: String?, bundle: Bundle?, callback: IExitWebViewCallback?,errorCodeCallback: IWebViewErrorCodeCallback)
}
