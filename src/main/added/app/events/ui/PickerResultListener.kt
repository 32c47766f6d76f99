package app.events.ui

import android.view.View
import app.questionnaire.ui.DateTimeViewHolder
import app.questionnaire.ui.TimeViewHolder
import app.util.TimeFormatter
import com.branelor.media.sytalix.details.models.QuestionUI
import com.google.android.material.timepicker.MaterialTimePicker

/**
 * The time picker's OK of a form question: the picked time ("3:05 PM") is the answer of a time
 * question (kind 9) or the time part of a date and time question (kind 6).
 */
class PickerResultListener(
    val picker: MaterialTimePicker,
    val holder: Any,
    val item: QuestionUI.DateTimeQuestion,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        item.time = TimeFormatter.format(picker.hour, picker.minute)
        if (kind == 9) {
            holder as TimeViewHolder
            holder.binding.etAnswerResponse.setText(item.time)
            holder.viewModel.answer(holder.layoutPosition, item.time)
        } else {
            holder as DateTimeViewHolder
            holder.binding.etTime!!.setText(item.time)
            holder.viewModel.answer(holder.layoutPosition, "${item.date} ${item.time}".trim())
        }
    }
}
