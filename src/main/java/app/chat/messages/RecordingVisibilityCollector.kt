/*
 * Feeds the view model's loading flag into RecordingViewUpdater; a newer value cancels any update
 * still running.
 */
package app.chat.messages

import com.branelor.chat.ui.RecordAudioMessageFragment
import kotlinx.coroutines.flow.collectLatest

internal class RecordingVisibilityCollector(
    private val fragment: RecordAudioMessageFragment,
) {
    suspend fun collectVisibility() {
        fragment.viewModel.loadingState.collectLatest(RecordingViewUpdater(fragment))
    }
}
