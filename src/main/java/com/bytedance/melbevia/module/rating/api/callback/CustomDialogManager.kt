/*
 * Shared holder for a dialog callback; reading it before it is assigned throws.
 */
package com.bytedance.melbevia.module.rating.api.callback

class CustomDialogManager {


    companion object {
        var instance = CustomDialogManager()
    }

    lateinit var iPraiseDialogCallback: IRatingDialogCallback
}
