/*
 * Dialog callbacks for show, dismiss and two button clicks, all four required.
 */
package com.bytedance.melbevia.module.rating.api.callback

interface IRatingDialogCallback {
    //显示的回调
    fun onDialogShow()
    //隐藏的回调
    fun onDialogDismiss()

    //点击好评的回调
    fun onPraiseBtnClick()
    //点击反馈的回调
    fun onFeedbackBtnClick()
}
