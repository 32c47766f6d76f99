package app.forms.ui

import model.AnswerUI
import questionnaire.ui.QuestionAdapter

/** Where the rooms question list's answers go: the list's view model saves each one. */
class AnswerListener(private val adapter: QuestionAdapter) {
    fun onAnswerChanged(answer: AnswerUI) = adapter.viewModel.onAnswer(answer)
}

/** The answer listener of the rooms question list (the time picker's answers). */
val QuestionAdapter.answerListener: AnswerListener
    get() = AnswerListener(this)
