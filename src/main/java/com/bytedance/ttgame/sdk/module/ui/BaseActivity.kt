/*
 * Base activity that keeps its resources' font scale at 1 and shows one non-cancelable spinner
 * dialog for loading; the extra loading method names all route to showLoading or hideLoading.
 */
package com.bytedance.ttgame.sdk.module.ui

import account.tt_sdk_common.LoadingHost
import android.app.Dialog
import android.content.res.Resources
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity

open class BaseActivity: AppCompatActivity(), LoadingHost, IProgressDialog {
    private var loadingDialog: Dialog? = null

    override fun getResources(): Resources {
        val res = super.getResources()
        try {
            // 固定字体缩放比例，不跟随系统字体大小
            val cfg = res.configuration
            // A font scale other than 1 is reset so text ignores the system font size; any
            // exception is swallowed and the resources are returned unchanged.
            if (cfg.fontScale != 1f) {
                cfg.fontScale = 1f
                res.updateConfiguration(cfg,res.displayMetrics)
            }
        } catch (e:Exception) {
        }
        return res
    }

    /** A spinner over this screen until hideLoading; showing it twice shows one. */
    override fun showLoading() {
        if (isFinishing) {
            return
        }
        // Built on first use with only a ProgressBar and setCancelable(false), so the back key
        // cannot dismiss it; later calls reuse it.
        val dialog = loadingDialog ?: Dialog(this).also {
            it.setContentView(ProgressBar(this))
            it.setCancelable(false)
            loadingDialog = it
        }
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    override fun hideLoading() {
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    fun dismissLoading() {
        hideLoading()
    }

    fun showLoadingDialog() {
        showLoading()
    }

    override fun dismissLoadingDialog() {
        hideLoading()
    }

    override fun onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from outliving the activity.
        hideLoading()
        super.onDestroy()
    }
}
