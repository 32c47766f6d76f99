package events

import kotlin.coroutines.Continuation
import messages.PayloadMessage

/** A source of session events with the queue its messages are put on. */
class EventSource(val queue: EventQueue)

/**
 * A queue of session messages. [put] hands the message on and returns its result, or
 * COROUTINE_SUSPENDED when [continuation] is resumed later.
 */
fun interface EventQueue {
    fun put(continuation: Continuation<Any?>, message: PayloadMessage): Any?
}
