package app.events.ui

import android.view.View
import model.QuestionUI
import questionnaire.ui.QuestionAdapter
import questionnaire.ui.SignatureViewHolder

/**
 * Stands in for the first-commit kind-merged SwitchClickListener (whose other kinds reach the events,
 * athletics, calendar, wards and form-field screens): only kind 13, a room form's sign button, which
 * signs the question at the row's position.
 */
class SwitchClickListener(
    val owner: Any,
    val item: Any,
    val holder: Any,
    val caseIndex: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val adapter = owner as QuestionAdapter
        val question = item as QuestionUI
        val questionHolder = holder as SignatureViewHolder
        adapter.viewModel.selectQuestion(question.id, questionHolder.currentPosition())
    }
}
