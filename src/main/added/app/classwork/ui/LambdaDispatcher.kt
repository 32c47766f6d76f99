package app.classwork.ui

import app.questionnaire.ui.DateTimeViewHolder
import app.questionnaire.ui.DateViewHolder
import com.branelor.media.sytalix.details.models.QuestionUI
import dates.DateParser
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Stands in for the first-commit kind-merged LambdaDispatcher (src/main/java/app/classwork/ui), whose
 * 25 selectors reach the classwork, news, feed, attachments, documents and forms screens: only its
 * type, which app.diff.FunctionWrapper's constructors take, and kinds 9 and 10 (a form question's picked date). Drop it when the first-commit class comes in.
 */
open class LambdaDispatcher(val kind: Int = -1, val owner: Any? = null, val captured: Any? = null) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // A form's date question (9) or date and time question (10): the picked day is its answer.
            9, 10 -> {
                val item = captured as QuestionUI.DateTimeQuestion
                item.date = DateParser.format(value as Long)
                val format = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
                format.timeZone = TimeZone.getTimeZone("UTC")
                if (owner is DateViewHolder) {
                    owner.binding.etAnswerResponse.setText(format.format(value))
                    owner.viewModel.answer(owner.layoutPosition, item.date)
                } else {
                    owner as DateTimeViewHolder
                    owner.binding.etDate.setText(format.format(value))
                    owner.viewModel.answer(owner.layoutPosition, "${item.date} ${item.time}".trim())
                }
            }
        }
    }
}
