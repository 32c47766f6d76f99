/*
 * Handles two unrelated clicks selected by clickAction, and the five slots are cast to different
 * types for each one. Action 0 opens or closes an expandable radio field. Any other value reads a
 * time picker, shows the time in a row and pushes an updated answer to the adapter's listener. The
 * arguments must match the action or the casts throw.
 */
package app.forms.ui

import analytics.tasks.AppUtils
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.timepicker.MaterialTimePicker
import kotlin.jvm.internal.Ref
import layouts.LayoutBinder
import questionnaire.ui.QuestionAdapter
import model.AnswerUI
import model.QuestionUI

class ToggleOrPickClickListener(
    val slot0: Any,
    val slot1: Any,
    val slot2: Any,
    val slot3: Any,
    val slot4: Any,
    val clickAction: Int
) : View.OnClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {
        when (clickAction) {
            0 -> {
                val formFieldBuilder = slot0 as FormFieldBuilder
                val lineSeparator = slot1 as View
                val textView = slot2 as TextView
                val radioGroup = slot3 as RadioGroup
                val expandCollapseIcon = slot4 as ImageView
                TransitionManager.beginDelayedTransition(formFieldBuilder.layout.parent as ViewGroup)
                lineSeparator.visibility = if (lineSeparator.visibility == View.GONE) View.VISIBLE else View.GONE
                textView.visibility = if (textView.visibility == View.GONE) View.VISIBLE else View.GONE
                radioGroup.visibility = if (radioGroup.visibility == View.GONE) View.VISIBLE else View.GONE
                // The icon gets the checked state when the group is now open and its negation when
                // closed, so the drawable can show expanded or collapsed.
                expandCollapseIcon.setImageState(intArrayOf((if (radioGroup.visibility == View.VISIBLE) 1 else -1) * android.R.attr.state_checked), true)
            }

            else -> {
                val questionAdapter = slot0 as QuestionAdapter
                val timePicker = slot1 as MaterialTimePicker
                val binding = slot2 as LayoutBinder
                val answer = slot3 as Ref.ObjectRef<AnswerUI>
                val questionUI = slot4 as QuestionUI
                val hour = timePicker.hour
                val minute = timePicker.minute
                // 12-hour clock text, e.g. "3:05 PM"
                val displayHour = if (hour == 0) 12 else if (hour > 12) hour - 12 else hour
                val displayMinute = if (minute < 10) "0$minute" else minute.toString()
                val time = "$displayHour:$displayMinute ${if (hour >= 12) "PM" else "AM"}"
                (binding.tvTime as AppCompatTextView).text = time
                val current = answer.element
                // The answer is copied with the question id, the new text and the same time parsed
                // back with the "h:mm a" pattern, which matches the format built above.
                val updated = current.copy(
                    questionId = questionUI.id,
                    dateAnswer = current.dateAnswer.copy(
                        text = time,
                        date = AppUtils.parseDate(time, "h:mm a")
                    )
                )
                // The listener is told first, and then the shared reference is updated so the next
                // pick copies from this answer.
                questionAdapter.answerListener.onAnswerChanged(updated)
                answer.element = updated
            }
        }
    }
}
