// Stands in for androidx.datastore's internal SimpleActor parts (R8-merged names): the message
// type, the consumer, and the task that drains the queue while messages remain.
package I1

import app.branelor.support.ComponentHolder
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.ensureActive

interface Message

typealias MessageConsumer = suspend (Message) -> Unit

class DrainTask(private val actor: ComponentHolder, @Suppress("UNUSED_PARAMETER") completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        val queue = actor.slotC as Channel<Message>
        @Suppress("UNCHECKED_CAST")
        val consume = actor.slotB as MessageConsumer
        do {
            scope.ensureActive()
            consume(queue.receive())
        } while ((actor.slotD as AtomicInteger).decrementAndGet() != 0)
    }
}
