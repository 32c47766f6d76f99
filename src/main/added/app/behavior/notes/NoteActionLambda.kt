package app.behavior.notes

import classwork.ClassworkListBinding
import model.AnswerUI
import model.OptionUI
import model.QuestionUI
import questionnaire.ui.QuestionAdapter

/**
 * Stands in for the first-commit kind-merged NoteActionLambda (whose other kinds reach the behaviour
 * notes, the message options and the language list): kind 0, a behaviour note's reply sent, and kind 2,
 * an option picked in a room form's single-choice drop-down, which shows the option and records it as the answer.
 */
class NoteActionLambda(
    private val target: Any?,
    private val note: Any?,
    private val holder: Any?,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        if (kind == 0) {
            // A behaviour note's Send: the note goes to a message thread with the reply typed.
            val adapter = target as NoteAdapter
            adapter.viewModel.onAction(ReplyToNote(note as app.behavior.notes.model.NoteUI, (holder as NoteViewHolder).binding.etMessageText.text.toString()))
            return Unit
        }
        val binding = target as ClassworkListBinding
        val option = value as OptionUI
        val adapter = note as QuestionAdapter
        val question = holder as QuestionUI
        binding.optionText.text = option.text
        adapter.viewModel.onAnswer(AnswerUI(question.id, 10, null, option.id))
        return Unit
    }
}
