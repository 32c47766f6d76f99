package dorneza

import app.questionnaire.ui.DateTimeViewHolder
import app.questionnaire.ui.DateViewHolder
import com.branelor.media.sytalix.details.models.QuestionUI
import dates.DateParser
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * A forms V2 question's picked date (the date picker's positive button): kind 9 a date question's,
 * 10 a date and time question's; the picked day is the answer. The first-commit QuestionAdapter names
 * it LambdaDispatcher with the holder and the question (app.classwork.ui.LambdaDispatcher has no date kind).
 */
class QuestionDatePicked(val kind: Int, val receiver: Any?, val captured: Any?) : (Any?) -> Unit {
    override fun invoke(argument: Any?) {
        val item = captured as QuestionUI.DateTimeQuestion
        item.date = DateParser.format(argument as Long)
        val format = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
        format.timeZone = TimeZone.getTimeZone("UTC")
        if (kind == 9) {
            receiver as DateViewHolder
            receiver.binding.etAnswerResponse.setText(format.format(argument))
            receiver.viewModel.answer(receiver.layoutPosition, item.date)
        } else {
            receiver as DateTimeViewHolder
            receiver.binding.etDate.setText(format.format(argument))
            receiver.viewModel.answer(receiver.layoutPosition, "${item.date} ${item.time}".trim())
        }
    }
}
