package app.media.pages.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import app.media.pages.MediaPagesEvent
import app.media.pages.MediaPagesState
import app.media.pages.FileSizeHolder
import app.media.pages.OnPageSelected
import app.media.pages.PagesAvailable

/** The pages screen: the current section's name over the current school's, then the pages' tabs once there are pages. */
@Composable
fun MediaPagesScreen(state: MediaPagesState, onEvent: (MediaPagesEvent) -> Unit, openDocumentViewer: (String, String?) -> Unit) {
    Column(Modifier.fillMaxSize()) {
        components.FileIconBinder.Header(FileSizeHolder(4, state.sectionName, state.schoolName))
        val pages = state.pagesState
        if (pages is PagesAvailable) {
            tabs.FileIconBinder.PageTabs(pages.pages, pages.currentSelectedLinkIndex) { onEvent(OnPageSelected(it)) }
        }
    }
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
