package com.bytedance.melbevia.module.webview.api

/*
 * desc 拉起 webview 的错误码
 */
//webview拉起成功
const val WEBVIEW_ERROR_CODE_SUCCESS = 0
//webview 未检测到url
const val WEBVIEW_ERROR_CODE_URL_NULL = -140001
//webview 检测到url但是格式不正确
const val WEBVIEW_ERROR_CODE_URL_FORMAT = -140002
