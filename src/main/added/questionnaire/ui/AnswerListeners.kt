package questionnaire.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Checkable
import model.AnswerUI
import model.OptionUI
import model.QuestionUI

/**
 * Stores what the user types in a question's field as its answer. [kind] says which field it
 * watches: 0 e-mail, 1 phone number, 2 the typed signature, 3 a text answer; each is kept as the
 * question's text answer (an empty field removes it).
 */
class AnswerTextWatcher(
    private val adapter: QuestionAdapter,
    private val question: QuestionUI,
    private val kind: Int,
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString().orEmpty()
        val answer = if (text.isEmpty()) null else AnswerUI(questionId = question.id, type = kind, text = text)
        adapter.viewModel.updateAnswer(question.id, answer)
    }
}

/**
 * A tap on an option. [kind] 1: the option becomes the single choice's answer; kind 0: the check
 * box's state picks or drops the option of a multiple choice.
 */
class OptionClickListener(
    private val adapter: QuestionAdapter,
    private val question: QuestionUI,
    private val option: OptionUI,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val viewModel = adapter.viewModel
        when (kind) {
            0 -> viewModel.toggleMultiChoice(question.id, option.id, (view as? Checkable)?.isChecked ?: true)
            else -> viewModel.updateAnswer(
                question.id,
                AnswerUI(questionId = question.id, type = QuestionViewModel.OPTION_ANSWER_TYPE, optionId = option.id),
            )
        }
    }
}
