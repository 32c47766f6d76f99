/*
 * Turns a question record into its list row by its type text, for the types questionRow does not
 * handle itself. Sections get no number, and every other row takes the number passed in. Any
 * unknown type, including null-free ones not listed here, becomes a text question.
 */
package app.forms.details

import com.branelor.media.sytalix.details.models.QuestionUI
import formmodels.CheckableOption
import formsdata.FormV2QuestionDTO

/** The row of a section, date, time, choice or scale question; any other type is a text question. */
internal fun otherQuestionRow(question: FormV2QuestionDTO, number: Int): QuestionUI = with(question) {
    // A missing description becomes empty text, so every row gets non-null text.
    val text = description.orEmpty()
    // Each option keeps its index as its position, so three options get positions 0, 1 and 2. With
    // no options the list is empty.
    val choices = options.orEmpty().mapIndexed { position, option -> CheckableOption(position, option.id, option.label) }
    // Date, time and datetime share one row kind that keeps the type. A scale without bounds runs
    // from 0 to 10, and a missing maxLength becomes 0.
    when (type) {
        "section" -> QuestionUI.SectionElement(id, title, text)
        "date", "time", "datetime" -> QuestionUI.DateTimeQuestion(id, title, text, number, isRequired = required, type = type)
        "single_choice" -> QuestionUI.SingleOptionQuestion(id, title, text, number, isRequired = required, options = choices)
        "multiple_choice" -> QuestionUI.MultipleOptionQuestion(id, title, text, number, isRequired = required, options = choices)
        "single_select" -> QuestionUI.SingleSelectionQuestion(id, title, text, number, isRequired = required, options = choices)
        "multi_select" -> QuestionUI.MultipleSelectionQuestion(id, title, text, number, isRequired = required, options = choices)
        "scale" -> QuestionUI.ScaleQuestion(id, title, text, number, isRequired = required, min = min ?: 0, max = max ?: 10,
            minLabel = minLabel.orEmpty(), maxLabel = maxLabel.orEmpty())
        else -> QuestionUI.TextQuestion(id, title, text, number, isRequired = required, maxLength = maxLength ?: 0)
    }
}
