package pickers

import androidx.annotation.StringRes
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.SingleDateSelector

/**
 * Builds the calendar dialog in which a single day is picked. [titleText] heads the dialog unless
 * [titleTextResId] names a string (0 leaves the title to [titleText]); [inputMode] 0 opens the
 * calendar, 1 the text field; [selection] (milliseconds, UTC) is the day picked beforehand.
 */
class DatePickerBuilder(private val selector: SingleDateSelector) {

    var titleText: CharSequence? = null

    @StringRes
    var titleTextResId: Int = 0

    var inputMode: Int = MaterialDatePicker.INPUT_MODE_CALENDAR

    var selection: Long? = null

    fun build(): MaterialDatePicker<Long> {
        val builder = MaterialDatePicker.Builder.customDatePicker(selector)
        builder.setInputMode(inputMode)
        selection?.let { builder.setSelection(it) }
        if (titleTextResId != 0) builder.setTitleText(titleTextResId) else builder.setTitleText(titleText)
        return builder.build()
    }
}
