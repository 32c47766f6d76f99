/*
 * Wraps one report call as a flow body: when invoked with a collector, it sends the report and
 * emits exactly one result.
 */
package chatdata

import kotlinx.coroutines.flow.FlowCollector
import repository2.ChatMessagesRepository
import results.DataResult
import results.FailureResult
import results.SuccessResult
import kotlin.coroutines.Continuation

/** Reports message [messageId] for [reasonType] with [reason]; emits SuccessResult, or FailureResult with the code. */
class ReportMessageRequest(
    private val repository: ChatMessagesRepository,
    private val messageId: String,
    private val reason: String,
    private val reasonType: String,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        // The repository takes the reason type before the reason text, which is the opposite of
        // this constructor's order.
        val result = repository.reportMessage(messageId, reasonType, reason)
        // A DataResult.Error becomes a FailureResult carrying its code. Any other result becomes a
        // SuccessResult, and both keep the message id.
        collector.emit(if (result is DataResult.Error) FailureResult(result.code, messageId) else SuccessResult(messageId))
    }
}
