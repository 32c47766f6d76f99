package questionnaire.ui

import classwork.ClassworkListBinding
import com.google.android.material.slider.Slider
import java.util.Date
import kotlin.jvm.internal.Ref
import model.AnswerUI
import model.QuestionUI

/** Keeps the scale question's slider value as its answer (a whole number as text). */
class SliderChangeListener(
    private val adapter: QuestionAdapter,
    private val binding: ClassworkListBinding,
    private val slider: Slider,
    private val question: QuestionUI,
) : Slider.OnChangeListener {

    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        if (!fromUser) return
        adapter.viewModel.updateAnswer(question.id, AnswerUI(questionId = question.id, text = value.toInt().toString()))
    }
}

/**
 * The day picked in the calendar dialog (milliseconds since 1970, UTC) becomes the date part of
 * the shared [answer] of a date-time question, which is then stored in the view model.
 */
class DatePickedCallback(
    private val holder: DateTimeViewHolder,
    private val answer: Ref.ObjectRef<AnswerUI>,
    private val question: QuestionUI,
    private val adapter: QuestionAdapter,
) : (Any?) -> Unit {

    override fun invoke(selection: Any?) {
        val millis = selection as? Long ?: return
        val current = answer.element ?: AnswerUI()
        val updated = current.copy(questionId = question.id, dateAnswer = current.dateAnswer.copy(date = Date(millis)))
        answer.element = updated
        adapter.viewModel.updateAnswer(question.id, updated)
        adapter.notifyItemChanged(holder.bindingAdapterPosition)
    }
}
