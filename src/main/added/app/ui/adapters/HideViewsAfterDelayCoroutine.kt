package app.ui.adapters

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Hides a tapped message's time, divider and options again three seconds later (hideViewsAfterDelay). */
internal class HideViewsAfterDelayCoroutine(
    private val holder: AssignmentViewHolder,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = hideViewsAfterDelay(holder)
}
