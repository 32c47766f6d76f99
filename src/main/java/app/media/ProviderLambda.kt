/*
 * Kind 0 wraps a fresh process() result in a new flow; any other kind exposes inputState as a
 * read-only StateFlow.
 */
package app.media

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class ProviderLambda(val owner: ChannelViewModel<*, *>, val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> MutableStateFlow(owner.process())
        else -> owner.inputState.asStateFlow()
    }
}
