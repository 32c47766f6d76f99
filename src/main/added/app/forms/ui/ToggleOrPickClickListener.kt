package app.forms.ui

import analytics.tasks.AppUtils
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.timepicker.MaterialTimePicker
import kotlin.jvm.internal.Ref
import layouts.LayoutBinder
import model.AnswerUI
import model.QuestionUI
import questionnaire.ui.QuestionAdapter

/**
 * Stands in for the first-commit ToggleOrPickClickListener (its kind 0 is the media form's section
 * toggle): only the time picked for a room form's date-time question, shown as "3:05 PM" and stored
 * in the answer shared with the date.
 */
class ToggleOrPickClickListener(
    val slot0: Any,
    val slot1: Any,
    val slot2: Any,
    val slot3: Any,
    val slot4: Any,
    val clickAction: Int
) : android.view.View.OnClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: android.view.View) {
        val questionAdapter = slot0 as QuestionAdapter
        val timePicker = slot1 as MaterialTimePicker
        val binding = slot2 as LayoutBinder
        val answer = slot3 as Ref.ObjectRef<AnswerUI>
        val questionUI = slot4 as QuestionUI
        val hour = timePicker.hour
        val minute = timePicker.minute
        val displayHour = if (hour == 0) 12 else if (hour > 12) hour - 12 else hour
        val displayMinute = if (minute < 10) "0$minute" else minute.toString()
        val time = "$displayHour:$displayMinute ${if (hour >= 12) "PM" else "AM"}"
        (binding.tvTime as AppCompatTextView).text = time
        val current = answer.element
        val updated = current.copy(
            questionId = questionUI.id,
            dateAnswer = current.dateAnswer.copy(text = time, date = AppUtils.parseDate(time, "h:mm a Z"))
        )
        questionAdapter.viewModel.onAnswer(updated)
        answer.element = updated
    }
}
