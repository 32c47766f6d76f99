package app.animation.core

import okhttp3.WebSocket

/** Kind 17: a web socket's message channel has closed, so the socket [captured] closes normally (code 1000). */
class ActionLambda(val kind: Int, val captured: Any?) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        (captured as WebSocket).close(1000, null)
    }
}
