/*
 * Ties LoadingStateLauncher's locale collection to the fragment lifecycle. repeatOnLifecycle
 * cancels the collection when the fragment drops below STARTED, restarts it each time the fragment
 * returns, and keeps this call suspended until the lifecycle is destroyed.
 */
package app.documents

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

class StartedStateLauncher(
    private val binding: databinding.ClassworkListBinding,
    private val fragment: com.branelor.materials.documents.ui.DocumentsFragment,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Collects only while the fragment is at least STARTED
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            LoadingStateLauncher(
                binding = binding,
                fragment = fragment
            )(this)
        }
    }
}
