/*
 * Opens a date picker when pickerType is 0 and a time picker for any other value. Each picker is
 * seeded from the builder's calendar and wired to a listener that writes the chosen value back
 * into the same text field.
 */
package app.forms.ui

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import java.util.Calendar

class PickerClickListener(
    val field: TextInputEditText,
    val picker: FormFieldBuilder,
    val pickerType: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (pickerType) {
            0 -> {
                val context = field.context
                val listener = DateFieldListener(field)
                val calendar = picker.calendar
                // The month is passed 0-based, as DateFieldListener expects.
                DatePickerDialog(
                    context,
                    listener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
                ).show()
            }

            else -> {
                val context = field.context
                val listener = TimeFieldListener(field)
                val calendar = picker.calendar
                // The final false makes the dialog use a 12-hour clock, matching the AM/PM text
                // that TimeFieldListener writes.
                TimePickerDialog(
                    context,
                    listener,
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE),
                    false
                ).show()
            }
        }
    }
}
