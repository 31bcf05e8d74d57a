/*
 * Builds a full-screen network-error dialog whose only way out is the retry button. Back presses
 * and outside touches are disabled, and the button hands the dialog to the caller's callback
 * without dismissing it, so closing or retrying is up to the callback. With a null callback the
 * button does nothing.
 */
package account.tt_sdk_account

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.bytedance.ttgame.module.account.impl.R

class NetworkErrorDialog(context: Context, themeResId: Int) :
    LocaleAwareDialog(context, themeResId) {

    companion object {
        fun create(activity: Activity, callback: ((DialogInterface) -> Unit)?): NetworkErrorDialog {
            val dialog = NetworkErrorDialog(activity, R.style.lifecycle_dialog)
            val contentView =
                LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_age_gate_network_error, null)
            // If inflation yields no view, the dialog is returned without content, sizing or the
            // cancel locks.
            if (contentView != null) {
                val retryButton = contentView.findViewById<Button>(R.id.btn_try_again)
                retryButton?.setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            callback?.invoke(dialog)
                        }
                    }
                )
                dialog.setContentView(contentView)
                val params = dialog.getWindow()?.getAttributes()
                params?.width = ViewGroup.LayoutParams.MATCH_PARENT
                params?.height = ViewGroup.LayoutParams.MATCH_PARENT
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
            }
            return dialog
        }
    }
}
