/*
 * Stand-ins for the GraphQL client's OkHttp web socket engine internals: the listener that completes
 * the opening and queues received messages, and the open connection (its message queue and socket).
 */
package socket

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class SocketListener(private val opened: CompletableDeferred<Unit>, private val messages: Channel<String>) : WebSocketListener() {
    override fun onOpen(webSocket: WebSocket, response: Response) {
        opened.complete(Unit)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        messages.trySend(text)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        opened.completeExceptionally(t)
        messages.close(t)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        opened.completeExceptionally(IllegalStateException("closed: $code $reason"))
        messages.close()
    }
}

class SocketSession(val messages: Channel<String>, val socket: WebSocket)
