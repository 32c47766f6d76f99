package firebase.session

import android.util.Log
import constraints.ConstraintMet
import constraints.ConstraintState
import events.EventSource
import flow.FlowCollector2
import generations.Generation
import holders.StateHolder
import jobs.CancellableJob
import messages.PayloadMessage
import payloads.Payload
import preferences.PreferenceSet
import state.StateValue
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Several small suspend lambdas sharing one class; [variant] picks the body.
 * Variants 1 and 2 work on the captured [first]/[second], the others on the
 * arguments they are invoked with.
 */
class SessionLoadContinuation(
    private val variant: Int,
    private val first: Any?,
    private val second: Any?,
) : suspend (Any?, Any?) -> Any? {
    /**
     * Every variant value other than 0 to 3 takes the generation-swapping branch.
     */
    override suspend fun invoke(firstArg: Any?, secondArg: Any?): Any? = when (variant) {
        0 -> {
            val collector = firstArg as FlowCollector2
            Log.e("FirebaseSessionsRepo", "Error reading stored session data.", secondArg as Throwable)
            // Fall back to an empty preference set when the stored data can't be read.
            collector.emit(PreferenceSet(true))
            Unit
        }
        1 -> {
            val queue = (first as EventSource).queue
            val message = PayloadMessage(second as Payload)
            // Whatever queue.put returns becomes the result here; if it returns the suspended
            // marker, this call stays suspended until the continuation is resumed.
            suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                queue.put(continuation, message)
            }
            Unit
        }
        2 -> {
            val state = (first as StateHolder).state as StateValue
            @Suppress("UNCHECKED_CAST")
            (second as suspend (StateValue) -> Any?).invoke(state)
            Unit
        }
        3 -> {
            val collector = firstArg as FlowCollector2
            val states = secondArg as Array<ConstraintState?>
            // The first state that isn't "met" wins; otherwise everything is met.
            val state = states.firstOrNull { it != ConstraintMet } ?: ConstraintMet
            collector.emit(state)
            Unit
        }
        else -> {
            val previous = firstArg as Generation
            val next = secondArg as Generation
            // The previous generation is replaced, so its job is cancelled.
            (previous.holder.job as CancellableJob).cancel(null)
            // The returned next generation is the branch's result.
            next
        }
    }
}
