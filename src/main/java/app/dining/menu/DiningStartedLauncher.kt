/*
 * Collects the locale flow into a FlowCollectorAdapter over the binding, only while the fragment
 * is at least started.
 */
package app.dining.menu

import app.lambda.FlowCollectorAdapter
import databinding.MessageItemBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.branelor.media.dining.ui.DiningFragment

/** Collects the locale flow while the fragment is at least started. */
internal class DiningStartedLauncher(
    private val binding: MessageItemBinding,
    private val fragment: DiningFragment,
) {
    suspend operator fun invoke() {
        // Cancels collection on stop, restarts it on each start, and suspends until destroyed.
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            fragment.viewModel.localeFlow.collect(FlowCollectorAdapter(28, binding))
        }
    }
}
