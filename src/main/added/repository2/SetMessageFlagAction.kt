/*
 * Calls the repository to update the flag on message messageFlagId, then emits exactly one result
 * to the collector: SuccessResult(null) when the update returned a success, else
 * FailureResult(null) with code 0.
 */
package repository2

import com.branelor.chat.provider.domain.models.Message
import kotlinx.coroutines.flow.FlowCollector
import results.DataResult
import results.FailureResult
import results.FeatureFlag
import results.SuccessResult

/** Takes back the flag [messageFlagId] (flags are kept per message) and reports how that went. */
class SetMessageFlagAction(
    private val repository: ChatMessagesRepository,
    private val messageFlagId: String,
    @Suppress("unused") private val completion: Any?,
) : suspend (FlowCollector<FeatureFlag<Any?>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<FeatureFlag<Any?>>) {
        // The Message is built from the id alone, and false is the flag state sent with it.
        val result = repository.updateMessageFlag(Message(id = messageFlagId), false)
        collector.emit(if (result is DataResult.Success<*>) SuccessResult(null) else FailureResult(null))
    }
}
