package websocket

import kotlinx.coroutines.Job
import okhttp3.WebSocket

/** A live connection to a thread's updates: the [client] holding the socket, and how many screens listen ([subscribers]). */
class SocketSubscription(var client: Client?, var subscribers: Int = 1) {
    /** The open [webSocket] and the [job] that reads it. */
    class Client(var webSocket: WebSocket?, val job: Job)

    /** Sends [text] on the open socket; false when none is open. */
    fun send(text: String): Boolean = client?.webSocket?.send(text) ?: false
}
