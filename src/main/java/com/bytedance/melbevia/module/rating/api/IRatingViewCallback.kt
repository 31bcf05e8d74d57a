/*
 * Rating view callbacks; cancel and submit are required, while show and dismiss default to empty
 * bodies.
 */
package com.bytedance.melbevia.module.rating.api

interface IRatingViewCallback {
    //点击返回
    fun onCancelBtnClick()
    //点击提交按钮
    fun onSubmitBtnClick()
    //show回调
    fun onShow() {}
    //dismiss回调
    fun onDismiss() {}
}
