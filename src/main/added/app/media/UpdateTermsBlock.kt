package app.media

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * After the terms of use were answered: the activity's shared view model hears whether they were [accepted] (its
 * event, as emitFocusChange posts its flag). [completion] is the coroutine that waits for it, if any.
 */
class UpdateTermsBlock(
    private val viewModel: SearchViewModel,
    private val accepted: Boolean,
    private val completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.eventChannel.value = ui.UiText(accepted)
    }
}
