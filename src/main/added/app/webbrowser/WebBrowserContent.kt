package app.webbrowser

import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/** The in-app browser's state: [content] is the address it shows. */
data class WebBrowserState(val content: String)

/** The in-app browser's page: a WebView that [onWebView] sets up, showing [content]. */
@Composable
fun WebBrowserContent(content: String, modifier: Modifier, onWebView: (Any?) -> Unit) {
    AndroidView(factory = { WebView(it).also { view -> onWebView(view); view.loadUrl(content) } }, modifier = modifier)
}
