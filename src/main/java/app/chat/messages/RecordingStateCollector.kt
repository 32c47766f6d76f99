/*
 * Collects the view model's thread state, passing each value to AudioFileUpdateCoroutine;
 * collectLatest cancels an unfinished handler when a newer value arrives.
 */
package app.chat.messages

import com.branelor.chat.ui.RecordAudioMessageFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class RecordingStateCollector(
    private val fragment: RecordAudioMessageFragment,
) {
    suspend fun CoroutineScope.collectState() {
        fragment.viewModel.threadState.collectLatest(AudioFileUpdateCoroutine(fragment))
    }
}
