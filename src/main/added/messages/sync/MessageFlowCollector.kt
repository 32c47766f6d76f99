package messages.sync

import com.branelor.chat.provider.domain.models.Message
import kotlinx.coroutines.flow.FlowCollector

/**
 * The collector MessageFlowWrapper hands its upstream flow: it carries the [message] the flow is
 * collected for and passes every value on to [downstream]. [variant] is the wrapper's kind (0 or 1);
 * the wrapper's callers, which would say how the variants differ, are outside the first commit.
 * [collect] is the step MessageSyncContinuation resumes.
 */
class MessageFlowCollector(
    private val downstream: FlowCollector<Any?>,
    val message: Message,
    val variant: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        collect(value)
    }

    suspend fun collect(value: Any?): Any? {
        downstream.emit(value)
        return Unit
    }
}
