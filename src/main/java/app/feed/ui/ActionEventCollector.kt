/*
 * Collects the fragment view model's action events into a FlowCollectorAdapter built with 25 and
 * the binding, suspending until that collection ends or is cancelled.
 */
package app.feed.ui

import app.lambda.FlowCollectorAdapter
import com.branelor.media.combined.feed.ui.CombinedFeedFragment
import databinding.ClassInfoBinding
import kotlinx.coroutines.CoroutineScope

class ActionEventCollector(
    private val binding: ClassInfoBinding,
    private val fragment: CombinedFeedFragment,
) {
    suspend fun CoroutineScope.collectActions() {
        fragment.viewModel.actionEvents.collect(FlowCollectorAdapter(25, binding))
    }
}
