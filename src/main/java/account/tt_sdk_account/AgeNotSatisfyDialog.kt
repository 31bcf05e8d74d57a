/*
 * Builds a full-screen dialog that the user cannot cancel. It tells the user their age does not
 * meet the requirement and shows the current age in its text. It has one button. When
 * canEnterAgainWithinCD is true, the button gets the enter-again label; otherwise it keeps the
 * label from the layout. A tap passes the dialog and that same flag to the caller's callback,
 * which decides what follows and whether to dismiss.
 */
package account.tt_sdk_account

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.bytedance.ttgame.module.account.impl.R

internal class AgeNotSatisfyDialog(context: Context, themeResId: Int) : LocaleAwareDialog(context, themeResId) {

    companion object {
        /**
         * Returns the dialog unshown. If inflation yields null, no content, size or cancel setting
         * is applied.
         */
        fun create(activity: Activity,
                   currentAge: Int,
                   canEnterAgainWithinCD: Boolean,
                   function: ((dialog: DialogInterface, canEnterAgainWithinCD: Boolean) -> Unit)?): AgeNotSatisfyDialog {
            val dialog = AgeNotSatisfyDialog(activity, R.style.lifecycle_dialog)
            val view = LayoutInflater.from(dialog.context).inflate(R.layout.dialog_age_gate_age_not_satisfy, null)
            if (view == null) return dialog

            val btnExit = view?.findViewById<Button>(R.id.btn_exit)

            view?.findViewById<TextView>(R.id.tv_content)?.apply {
                // The current age is the format argument, so an age of 15 puts "15" into the
                // message.
                text = dialog.context.getString(R.string.gsdk_account_age_gate_age_not_satisfy_content, currentAge.toString())
            }

            // Only the true case relabels the button. With false, the button text stays as the
            // layout defines it.
            if (canEnterAgainWithinCD) {
                btnExit?.apply {
                    text = dialog.context.getString(R.string.gsdk_account_age_gate_age_not_satisfy_btn_content_enter_again)
                }
            }

            // The flag captured here is the same value that chose the label, so the callback
            // always matches what the user saw.
            btnExit?.setOnClickListener(ExitClickListener(dialog, currentAge, canEnterAgainWithinCD, function))
            dialog.setContentView(view)

            dialog.window?.attributes?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            // Back press and outside taps are both blocked. The button's callback is the only exit
            // this dialog sets up.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            return dialog
        }

        class ExitClickListener(
            val dialog: DialogInterface,
            val age: Int,
            val canEnterAgainWithinCD: Boolean,
            val function: ((dialog: DialogInterface, canEnterAgainWithinCD:  Boolean) -> Unit)?
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                // Does not dismiss. A null callback makes the tap do nothing.
                function?.invoke(dialog, canEnterAgainWithinCD)
            }
        }
    }
}
