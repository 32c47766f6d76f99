/*
 * Wraps a call to MediaPagesScreen as a function of composer and flags, so the screen can be
 * invoked again with the same captured state and callbacks.
 */
package app.media.pages

import androidx.compose.runtime.Composer
import app.media.pages.screen.updateChangedFlags
import app.media.pages.screen.MediaPagesScreen

class MediaPagesScreenLambda(
    private val state: MediaPagesState,
    private val onEvent: (MediaPagesEvent) -> Unit,
    private val openDocumentViewer: (String, String?) -> Unit,
    private val changed: Int) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, flags: Int) {
        // The flags argument is ignored; the stored changed mask, with bit 0 forced on, is passed
        // through updateChangedFlags instead.
        MediaPagesScreen(state, onEvent, openDocumentViewer, composer, updateChangedFlags(changed or 1))
    }
}
