/*
 * Full-screen dialog, not cancellable, that asks for a birth year. Tapping the text field opens a
 * YearPickerDialog, and confirming there writes the year into the field, enables the continue
 * button and stores it in selectedYear. create wires the continue button to the caller's callback
 * and installs the layout; setContentView binds the field and button and resets them to the
 * disabled hint state. The callback receives the dialog and reads selectedYear from it; this
 * dialog never dismisses itself.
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

class YearSelectDialog(context: Context, themeResId: Int) :
    LocaleAwareDialog(context, themeResId) {

    private var tvDateSelector: TextView? = null
    private var btnContinue: Button? = null
    /**
     * 0 until a year is confirmed in the picker; set only by applySelectedYear.
     */
    var selectedYear: Int = 0
        private set

    override fun setContentView(view: View) {
        // Field before button: resetViewState, triggered by bindConfirmButton, writes the hint
        // into the field, which must already be bound.
        bindYearView(view.findViewById<TextView>(R.id.tv_date_selector))
        bindConfirmButton(view.findViewById<Button>(R.id.btn_continue))
        super.setContentView(view)
    }

    private fun bindConfirmButton(button: Button?) {
        btnContinue = button
        resetViewState()
    }

    private fun bindYearView(textView: TextView?) {
        if (textView != null) {
            tvDateSelector = textView
            textView.setOnClickListener { showYearPicker() }
        }
    }

    private fun showYearPicker() {
        // Passing the current selectedYear reopens the picker on the last choice; while it is
        // still 0, YearPickerDialog ignores it and starts on the current year.
        val yearPickerDialog = YearPickerDialog.create(
            context,
            selectedYear,
            { _, which -> applySelectedYear(which) }
        )
        yearPickerDialog.show()
    }

    /**
     * Runs from the picker's OK click, before the picker dismisses itself; Cancel there leaves
     * this state untouched.
     */
    private fun applySelectedYear(year: Int) {
        tvDateSelector?.text = year.toString()
        tvDateSelector?.setTextColor(context!!.resources!!.getColor(R.color.gsdk_account_color_222))
        btnContinue?.isEnabled = true
        btnContinue?.background =
            context!!.resources!!.getDrawable(R.drawable.select_button_click)
        btnContinue?.setTextColor(
            context!!.resources!!.getColor(android.R.color.white)
        )
        selectedYear = year
    }

    private fun resetViewState() {
        tvDateSelector?.text =
            context!!.getString(R.string.gsdk_account_age_gate_year_select_dialog_date_hint)
        tvDateSelector?.setTextColor(context!!.resources!!.getColor(R.color.gsdk_account_color_666))
        btnContinue?.isEnabled = false
        btnContinue?.background =
            context!!.resources!!.getDrawable(R.drawable.shape_enter_game_gray)
        btnContinue?.setTextColor(context!!.resources!!.getColor(R.color.gsdk_account_color_666))
    }

    companion object {
        fun create(activity: Activity, callback: ((DialogInterface) -> Unit)?): YearSelectDialog {
            val dialog = YearSelectDialog(activity, R.style.lifecycle_dialog)
            val contentView =
                LayoutInflater.from(dialog.context)
                    .inflate(R.layout.dialog_age_gate_year_select, null)
            if (contentView != null) {
                val confirmButton = contentView.findViewById<Button>(R.id.btn_continue)
                confirmButton?.setOnClickListener(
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
