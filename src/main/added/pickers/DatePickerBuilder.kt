package pickers

import androidx.annotation.StringRes
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.SingleDateSelector

/**
 * Builds the calendar dialog in which a single day is picked. [titleText] heads the dialog unless
 * [titleTextResId] names a string (0 leaves the title to [titleText]).
 */
class DatePickerBuilder(private val selector: SingleDateSelector) {

    var titleText: CharSequence? = null

    @StringRes
    var titleTextResId: Int = 0

    fun build(): MaterialDatePicker<Long> {
        val builder = MaterialDatePicker.Builder.customDatePicker(selector)
        if (titleTextResId != 0) builder.setTitleText(titleTextResId) else builder.setTitleText(titleText)
        return builder.build()
    }
}
