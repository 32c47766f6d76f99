// Stands in for androidx.datastore's internal SimpleActor completion handler (R8-merged lambda):
// when the scope's job ends it calls the callback, closes the actor's queue and hands each message
// left in it to the undelivered-element callback.
package C

import app.branelor.support.ComponentHolder
import kotlinx.coroutines.channels.Channel

class CompletionHandler(
    private val onComplete: (Throwable?) -> Unit,
    private val actor: ComponentHolder,
    private val onUndeliveredElement: (Any?, Any?) -> Unit,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        onComplete(cause)
        @Suppress("UNCHECKED_CAST")
        val queue = actor.slotC as Channel<Any?>
        queue.close(cause)
        while (true) {
            val message = queue.tryReceive().getOrNull() ?: break
            onUndeliveredElement(message, cause)
        }
    }
}
