package com.bytedance.ttgame.sdk.module.ui

import android.app.Activity

/**
 * The web page a CommonDialog link opens: a BaseDialogWebview with its back button; hide leaves
 * out the close button. The page fills the dialog in either orientation, so isPortrait changes
 * nothing.
 */
class WebviewDialog(private val activity: Activity) {

    fun show(title: String, url: String, hide: Boolean, isPortrait: Boolean) {
        BaseDialogWebview(activity).show(title, url, true, !hide)
    }
}
