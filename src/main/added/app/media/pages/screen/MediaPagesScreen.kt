package app.media.pages.screen

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import app.media.pages.MediaPagesEvent
import app.media.pages.MediaPagesState
import app.media.pages.FileSizeHolder
import app.media.pages.OnPageSelected
import app.media.pages.PagesAvailable
import app.media.pages.BackNavigatingWebViewClient
import app.media.pages.FileChooserChromeClient
import app.media.pages.MarkLoadedLambda
import app.media.pages.PagesLambda
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewStateWithHTMLData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The pages screen: the current section's name over the current school's, then the pages' tabs and the selected page. */
@Composable
fun MediaPagesScreen(state: MediaPagesState, onEvent: (MediaPagesEvent) -> Unit, openDocumentViewer: (String, String?) -> Unit) {
    Column(Modifier.fillMaxSize()) {
        components.FileIconBinder.Header(FileSizeHolder(4, state.sectionName, state.schoolName))
        val pages = state.pagesState
        if (pages is PagesAvailable) {
            tabs.FileIconBinder.PageTabs(pages.pages, pages.currentSelectedLinkIndex) { onEvent(OnPageSelected(it)) }
            pages.pages.getOrNull(pages.currentSelectedLinkIndex)?.let { key(it) { PageWebView(it.content, openDocumentViewer) } }
        }
    }
}

/**
 * A page's HTML in a web view (PagesLambda kind 0 sets it up; back goes to the page before). A download
 * opens the document viewer and the page it left goes back once loaded; a file field opens the chooser.
 */
@Composable
private fun PageWebView(html: String, openDocumentViewer: (String, String?) -> Unit) {
    val client = remember { BackNavigatingWebViewClient() }
    val scope = rememberCoroutineScope()
    val callback = remember { mutableStateOf<ValueCallback<Array<Uri>>?>(null) }
    val chooser = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        callback.value?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(it.resultCode, it.data))
        callback.value = null
    }
    val onDownload: (String, String) -> Unit = { url, mimeType ->
        openDocumentViewer(url, mimeType)
        @Suppress("UNCHECKED_CAST")
        scope.launch(block = MarkLoadedLambda(client, null) as suspend CoroutineScope.() -> Unit)
    }
    WebView(rememberWebViewStateWithHTMLData(html), Modifier.fillMaxSize(), client = client,
        chromeClient = remember { FileChooserChromeClient(chooser, callback) }, onCreated = { PagesLambda(0, onDownload)(it) })
}

/** The screen called in compiled form (explicit composer and change flags), as its restart lambda does. */
@JvmName("MediaPagesScreenRestart")
fun MediaPagesScreen(state: MediaPagesState, onEvent: (MediaPagesEvent) -> Unit, openDocumentViewer: (String, String?) -> Unit, composer: Composer, changed: Int) {
    composableLambdaInstance(0x4d50, true, @Composable { MediaPagesScreen(state, onEvent, openDocumentViewer) }).invoke(composer, changed)
}

private const val changedLowBitMask = 0b001_001_001_001_001_001_001_001_001_001_0
private const val changedHighBitMask = changedLowBitMask shl 1
private const val changedMask = (changedLowBitMask or changedHighBitMask).inv()

/** Compose's change flags of a restarted call: a known "same" or "different" argument becomes "uncertain". */
fun updateChangedFlags(flags: Int): Int {
    val lowBits = flags and changedLowBitMask
    val highBits = flags and changedHighBitMask
    return (flags and changedMask) or (lowBits or (highBits shr 1)) or ((lowBits shl 1) and highBits)
}
