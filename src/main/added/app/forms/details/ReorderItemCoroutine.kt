package app.forms.details

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** A signature question's Accept button: question [id], shown at row [position], asks the screen for its disclosure. */
class ReorderItemCoroutine(
    private val viewModel: FormV2ViewModel,
    private val id: Any,
    private val position: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.formDetailsEvents.emit(QuestionSelection(id.toString().toInt(), position))
    }
}
