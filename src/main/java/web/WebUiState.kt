/*
 * Holds the Compose state that one web screen reads and writes, together with a WebViewController
 * bound to its own main scope and a nullable bundle for saved state.
 */
package web

import android.os.Bundle
import androidx.compose.runtime.mutableStateOf

class WebUiState(webContent: WebContent) {

    // Data
    val title = mutableStateOf<String?>(null)
    val webContent = mutableStateOf<WebContent>(webContent)
    val uiState = mutableStateOf(UiState.DEFAULT)
    val error = mutableStateOf<String?>(null)
    val progress = mutableStateOf<Int?>(null)
    val bridge = WebViewController(kotlinx.coroutines.MainScope())
    val dialog = mutableStateOf<String?>(null)

    // Operation
    var savedState: Bundle? = null
}
