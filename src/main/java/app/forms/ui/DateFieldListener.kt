package app.forms.ui

import android.app.DatePickerDialog
import android.widget.DatePicker
import com.google.android.material.textfield.TextInputEditText

class DateFieldListener(val dateField: TextInputEditText) :
    DatePickerDialog.OnDateSetListener {
    /**
     * Writes the picked date into `dateField` as month/day/year.
     *
     * @param view  The view associated with this listener.
     * @param year  The year that was set.
     * @param month The month that was set （0-11 for compatibility
     * with
     * [java.util.Calendar]).
     * @param day   The day of the month that was set.
     *
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        // Values are written without padding, so month 2 (March) and day 7 start the text "3/7/".
        dateField.setText(String.format("%s/%s/%s", month + 1, day, year))
    }

}
