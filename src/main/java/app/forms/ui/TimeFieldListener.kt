/*
 * Turns a picked 24-hour time into 12-hour text with an AM/PM suffix and writes it into the field.
 */
package app.forms.ui

import android.app.TimePickerDialog
import android.widget.TimePicker
import com.google.android.material.textfield.TextInputEditText
import java.util.Locale

class TimeFieldListener(val timeField: TextInputEditText) :
    TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(time: TimePicker, hour: Int, minutes: Int) {
        var hour = hour
        var amPm = ""
        // Hour 0 becomes 12 AM, hour 12 stays 12 PM, and 15:05 becomes "3:05 PM".
        if (hour < 12) {
            amPm = "AM"
            if (hour == 0) {
                hour = 12
            }
        } else {
            amPm = "PM"
            if (hour > 12) {
                hour = hour - 12
            }
        }
        timeField.setText(String.format(Locale.US, "%s:%02d %s", hour, minutes, amPm))
    }
}
