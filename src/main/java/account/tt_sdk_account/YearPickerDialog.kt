/*
 * Offers a scrolling list of the last hundred years plus the current one and reports the chosen
 * year. create inflates the layout and wires OK to pass the picked year to onConfirm and then
 * dismiss. It wires Cancel to dismiss only, installs the view (which fills the picker) and finally
 * preselects initialYear. selectedYear reads and writes the picker through findViewById, so it
 * only works after the content view is set.
 */
package account.tt_sdk_account

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.bytedance.ttgame.module.account.impl.R
import com.bytedance.ttgame.sdk.module.account.agegate.ui.widget.StringScrollPicker
import java.util.Calendar

class YearPickerDialog(context: Context, themeResId: Int) :
    LocaleAwareDialog(context, themeResId) {

    override fun setContentView(view: View) {
        populateYearPicker(view.findViewById<StringScrollPicker>(R.id.np_year_select))
        super.setContentView(view)
    }

    private fun populateYearPicker(picker: StringScrollPicker?) {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        if (picker != null) {
            // For current year Y the list holds the strings Y-100 to Y, 101 entries. Position 100,
            // the last one, is Y, so the picker opens on the current year.
            picker.setData(buildYearRange(currentYear - 100, currentYear))
            picker.setSelectedPosition(picker.getData().size - 1)
        }
    }

    var selectedYear: Int
        get() {
            // Gives 0 when the picker is missing, nothing is selected or the item is not a number.
            return (findViewById<View?>(R.id.np_year_select) as StringScrollPicker?)
                ?.getSelectedItem()
                ?.toIntOrNull() ?: 0
        }
        set(year) {
            // Zero or negative years leave the default selection, so an initial year of 0 opens on
            // the current year.
            if (year > 0) {
                findViewById<StringScrollPicker>(R.id.np_year_select)
                    ?.setCurrentSelectedItem(year.toString())
            }
        }

    private fun buildYearRange(start: Int, end: Int): List<String> =
        (start..end).map { it.toString() }.toList()

    companion object {
        fun create(
            context: Context,
            initialYear: Int,
            onConfirm: ((DialogInterface, Int) -> Unit)?
        ): YearPickerDialog {
            val dialog = YearPickerDialog(context, R.style.lifecycle_dialog)
            val contentView =
                LayoutInflater.from(context)
                    .inflate(R.layout.dialog_year_select, null)
            if (contentView != null) {
                contentView.findViewById<Button>(R.id.btn_ok)
                    ?.setOnClickListener(
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                onConfirm?.invoke(dialog, dialog.selectedYear)
                                dialog.dismiss()
                            }
                        }
                    )
                contentView.findViewById<Button>(R.id.btn_cancel)
                    ?.setOnClickListener(
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                dialog.dismiss()
                            }
                        }
                    )
                dialog.setContentView(contentView)
                val params = dialog.getWindow()?.getAttributes()
                params?.width = ViewGroup.LayoutParams.MATCH_PARENT
                params?.height = ViewGroup.LayoutParams.MATCH_PARENT
                // Must run after setContentView, which fills the picker; earlier there is no list
                // to select from.
                dialog.selectedYear = initialYear
            }
            return dialog
        }
    }
}
