/*
 * Hands each current-school value to a LoadingStateCollector for this binding, cancelling
 * unfinished handling when a newer value arrives.
 */
package sytalix.list

import com.branelor.media.sytalix.ui.FormsV2ListFragment
import kotlinx.coroutines.flow.collectLatest
import views.FormsV2ListBinding

internal suspend fun collectLoadingState(
    fragment: FormsV2ListFragment,
    binding: FormsV2ListBinding
) {
    fragment.viewModel.currentSchool.collectLatest(LoadingStateCollector(binding))
}
