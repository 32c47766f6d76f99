package app.forms.details

import formitems.AnswerState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** A question's Accept button: the answer [id] is accepted now, kept with the row's [position]. */
class ReorderItemCoroutine(
    private val viewModel: FormV2ViewModel,
    private val id: Any,
    private val position: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val questionId = (id as Number).toInt()
        viewModel.answerCache.removeAll { it.id == questionId }
        viewModel.answerCache.add(AnswerState(questionId, 8, java.time.Instant.now().toString(), true).also { it.position = position })
    }
}
