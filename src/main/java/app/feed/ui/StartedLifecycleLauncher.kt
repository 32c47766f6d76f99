/*
 * Runs action event collection only while the fragment is at least STARTED.
 */
package app.feed.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.branelor.media.combined.feed.ui.CombinedFeedFragment
import databinding.ClassInfoBinding
import kotlinx.coroutines.CoroutineScope

class StartedLifecycleLauncher(
    private val binding: ClassInfoBinding,
    private val fragment: CombinedFeedFragment,
) {
    suspend fun CoroutineScope.launchWhenStarted() {
        // repeatOnLifecycle cancels the collector when the lifecycle drops below STARTED, starts a
        // new one each time it returns, and suspends until the lifecycle is destroyed.
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            with(ActionEventCollector(binding, fragment)) {
                collectActions()
            }
        }
    }
}
