/*
 * Wraps one call of the question view model's selectQuestion as a suspend task run with a
 * coroutine scope, passing the id and position given at construction.
 */
package app.questions

import kotlinx.coroutines.CoroutineScope
import questionnaire.ui.QuestionViewModel

/** The question [questionId] at [position] is signed. */
class SelectQuestionTask(
    private val viewModel: QuestionViewModel,
    private val questionId: String,
    private val position: Int,
    @Suppress("unused") private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Each run makes the same call again with the stored id and position.
     */
    override suspend fun invoke(scope: CoroutineScope) = viewModel.selectQuestion(questionId, position)
}
