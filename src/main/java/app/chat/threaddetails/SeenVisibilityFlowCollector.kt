/*
 * Mirrors the view model's expanded flag onto the seen list: true shows the list, false hides it,
 * and the toggle's background switches between two drawables.
 */
package app.chat.threaddetails

import android.view.View
import com.branelor.chat.databinding.NewsDetailsBinding
import com.branelor.chat.ui.messageinfo.MessagesThreadDetailsFragment
import drawables.LazyHelper
import kotlinx.coroutines.flow.collectLatest

suspend fun seenVisibilityFlowCollector(
    fragment: MessagesThreadDetailsFragment,
    binding: NewsDetailsBinding
) {
    fragment.viewModel.expanded.collectLatest {
        binding.rvSeen.visibility = if (it) View.VISIBLE else View.GONE
        // requireContext throws if the fragment is detached.
        binding.ivSeenToggle.background = LazyHelper.getDrawable(
            fragment.requireContext(),
            if (it) 2131231155 else 2131231154,
        )
    }
}
