/*
 * Lets code outside the web view queue actions against it. Actions are emitted into channel,
 * runScript applies each one to the given WebView on the main thread, and isLoading and isReady
 * hold Compose state for the screen.
 */
package web

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext

class WebViewController(coroutineScope: CoroutineScope) {
    val scope: CoroutineScope = coroutineScope
    /**
     * With a replay of 1, a web view that starts collecting late still receives the most recent
     * action, but nothing older.
     */
    val channel = MutableSharedFlow<(WebView) -> Unit>(replay = 1)
    val isLoading: MutableState<Boolean> = mutableStateOf(false)
    val isReady: MutableState<Boolean> = mutableStateOf(false)

    // Applies queued actions to the web view on the main thread; suspends until cancelled.
    suspend fun runScript(webView: WebView): Nothing = withContext(Dispatchers.Main) {
        channel.collect { event -> event(webView) }
    }
}
