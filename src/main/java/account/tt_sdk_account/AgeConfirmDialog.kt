/*
 * Builds a full-screen age-confirmation dialog that the user cannot cancel. Its two buttons carry
 * labels that include the given age. A tap on either button passes the dialog and a Boolean to the
 * caller's callback: true for the over-age button, false for the below-age one. The callback then
 * decides what happens next, including dismissal. The dialog is returned unshown, so the caller
 * must call show().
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

/**
 * The parent constructor changes the passed context's locale before create reads any string
 * resource.
 */
internal class AgeConfirmDialog(context: Context, themeResId: Int) : LocaleAwareDialog(context, themeResId) {

    companion object {
        /**
         * If inflation yields null, the dialog is returned with no content and without the size
         * and cancel settings applied below.
         */
        fun create(activity: Activity, age: Int, function: ((dialog: DialogInterface, isAdult: Boolean) -> Unit)?): AgeConfirmDialog {
            val dialog = AgeConfirmDialog(activity, R.style.lifecycle_dialog)
            val view = LayoutInflater.from(dialog.context).inflate(R.layout.dialog_age_gate_age_confirm, null)
            if (view == null) return dialog
            view?.findViewById<Button>(R.id.btn_over_age)?.apply {
                // The age fills the format argument of both labels, so age 13 puts "13" into each
                // button's text.
                text = dialog.context.getString(R.string.gsdk_account_age_gate_age_confirm_dialog_btn_over_age, age.toString())
            }
            view?.findViewById<Button>(R.id.btn_below_age)?.apply {
                text = dialog.context.getString(R.string.gsdk_account_age_gate_age_confirm_dialog_btn_below_age, age.toString())
            }
            // Each listener captures the dialog and the callback when the dialog is created, so
            // later changes to the caller's variables do not reach it.
            view?.findViewById<Button>(R.id.btn_over_age)?.setOnClickListener(OverAgeClickListener(dialog, age, function))
            view?.findViewById<Button>(R.id.btn_below_age)?.setOnClickListener(BelowAgeClickListener(dialog, age, function))
            dialog.setContentView(view)
            // Stretches the window to fill the screen in both directions. A null window or null
            // attributes skips this step silently.
            dialog.window?.attributes?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            // Both back press and outside taps are disabled, so the dialog closes only when the
            // callback or another caller dismisses it.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            return dialog
        }

        class OverAgeClickListener(val dialog: DialogInterface, val age: Int, val function: ((dialog: DialogInterface, isAdult: Boolean) -> Unit)?) : View.OnClickListener {
            /**
             * Does not dismiss the dialog itself. If the callback is null, the tap does nothing.
             */
            override fun onClick(v: View?) {
                function?.invoke(dialog, true)
            }
        }

        class BelowAgeClickListener(val dialog: DialogInterface, val age: Int, val function: ((dialog: DialogInterface, isAdult: Boolean) -> Unit)?) : View.OnClickListener {
            /**
             * Reports false and leaves the dialog open. Dismissal is up to the callback.
             */
            override fun onClick(v: View?) {
                function?.invoke(dialog, false)
            }
        }
    }
}
