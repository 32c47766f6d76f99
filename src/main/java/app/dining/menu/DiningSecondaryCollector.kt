/*
 * Forwards school emissions to a SchoolOrderComparator built over the binding, which serves as the
 * flow's collector.
 */
package app.dining.menu

import databinding.MessageItemBinding
import com.branelor.media.dining.ui.DiningFragment
import kotlinx.coroutines.flow.collectLatest

/** Collects the school flow into the binding. */
internal class DiningSecondaryCollector(
    private val binding: MessageItemBinding,
    private val fragment: DiningFragment,
) {
    suspend operator fun invoke() {
        fragment.viewModel.schoolFlow.collectLatest(SchoolOrderComparator(binding))
    }
}
