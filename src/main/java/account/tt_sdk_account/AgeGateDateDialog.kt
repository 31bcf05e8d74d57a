/*
 * Shows a full-screen dialog that cannot be cancelled, in which the user taps a text field to pick
 * a birth date from the platform date picker. create inflates the layout, hooks the continue
 * button to the caller's callback and installs the view. setContentView then binds the date field
 * and the button and puts them in the disabled hint state. Picking a date rewrites the field,
 * enables the button and stores the date's epoch milliseconds, which getSelectedTimestamp returns.
 * The dialog never dismisses itself; the callback receives it and decides what follows.
 */
package account.tt_sdk_account

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.bytedance.ttgame.module.account.impl.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AgeGateDateDialog(context: Context, themeResId: Int) :
    LocaleAwareDialog(context, themeResId) {

    private var tvDateSelector: TextView? = null
    private var btnContinue: Button? = null
    /**
     * Epoch milliseconds of the last picked date; 0 means nothing has been picked yet, and
     * showDatePicker treats any value of 0 or less that way.
     */
    private var selectedTime: Long = 0

    override fun setContentView(view: View) {
        // The date field must be bound before the button, because resetViewState, run from
        // bindConfirmButton, also writes the hint into tvDateSelector; in the other order the
        // field would keep the text from the layout.
        bindDateView(view.findViewById<TextView>(R.id.tv_date_selector))
        bindConfirmButton(view.findViewById<Button>(R.id.btn_continue))
        super.setContentView(view)
    }

    private fun bindConfirmButton(button: Button?) {
        btnContinue = button
        resetViewState()
    }

    private fun bindDateView(textView: TextView?) {
        if (textView != null) {
            tvDateSelector = textView
            textView.setOnClickListener { showDatePicker() }
        }
    }

    private fun showDatePicker() {
        val calendar = Calendar.getInstance(Locale.getDefault())
        // Hours, minutes and seconds are zeroed before the picked date is shown and stored.
        val listener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            calendar.set(year, month, dayOfMonth, 0, 0, 0)
            applySelectedDate(calendar.getTime())
        }
        val theme: Int = AlertDialog.THEME_DEVICE_DEFAULT_LIGHT
        // Reopening the picker starts on the previous choice; with no choice yet it starts on
        // today.
        if (selectedTime <= 0) calendar.setTime(Date())
        else calendar.setTime(Date(selectedTime))
        val datePickerDialog = DatePickerDialog(
            context,
            theme,
            listener,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        // Clearing the dim flag keeps the picker from adding its own dim layer over this
        // full-screen dialog.
        datePickerDialog.getWindow()?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        datePickerDialog.show()
    }

    private fun applySelectedDate(date: Date) {
        tvDateSelector?.text = SimpleDateFormat("MM-dd-yyyy", Locale.getDefault()).format(date)
        tvDateSelector?.setTextColor(context!!.resources!!.getColor(R.color.gsdk_account_color_222))
        btnContinue?.isEnabled = true
        btnContinue?.background =
            context!!.resources!!.getDrawable(R.drawable.select_button_click)
        btnContinue?.setTextColor(
            context!!.resources!!.getColor(android.R.color.white)
        )
        selectedTime = date.time
    }

    private fun resetViewState() {
        tvDateSelector?.text =
            context!!.getString(R.string.gsdk_account_age_gate_date_select_dialog_date_hint)
        tvDateSelector?.setTextColor(context!!.resources!!.getColor(R.color.gsdk_account_color_666))
        btnContinue?.isEnabled = false
        btnContinue?.background =
            context!!.resources!!.getDrawable(R.drawable.shape_enter_game_gray)
        btnContinue?.setTextColor(context!!.resources!!.getColor(R.color.gsdk_account_color_666))
    }

    /**
     * Returns 0 until a date is picked; the continue button stays disabled until then, so a click
     * that reaches the create callback comes after a pick.
     */
    fun getSelectedTimestamp(): Long = selectedTime

    companion object {
        fun create(activity: Activity, callback: ((DialogInterface) -> Unit)?): AgeGateDateDialog {
            val dialog = AgeGateDateDialog(activity, R.style.lifecycle_dialog)
            val contentView =
                LayoutInflater.from(dialog.context)
                    .inflate(R.layout.dialog_age_gate_date_select, null)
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
