package app.questionnaire

import app.forms.details.FormV2ViewModel
import kotlinx.coroutines.CoroutineScope

/** The section row at [position] is tried again: its error mark goes and the row is drawn afresh. */
class SectionRetryTask(
    private val viewModel: FormV2ViewModel,
    private val position: Int,
    @Suppress("unused") private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.elements.value = viewModel.elements.value?.filter { it.position != position }?.toMutableList()
        viewModel.questionChanged.value = position
    }
}
