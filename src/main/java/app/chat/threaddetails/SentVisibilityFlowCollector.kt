/*
 * Mirrors the view model's visible flag onto the sent list and its toggle, using the same two
 * drawables as the seen toggle so both sections look alike in each state.
 */
package app.chat.threaddetails

import android.view.View
import com.branelor.chat.databinding.NewsDetailsBinding
import com.branelor.chat.ui.messageinfo.MessagesThreadDetailsFragment
import drawables.LazyHelper
import kotlinx.coroutines.flow.collectLatest

suspend fun sentVisibilityFlowCollector(
    fragment: MessagesThreadDetailsFragment,
    binding: NewsDetailsBinding
) {
    fragment.viewModel.visible.collectLatest {
        binding.rvSent.visibility = if (it) View.VISIBLE else View.GONE
        binding.ivSentToggle.background = LazyHelper.getDrawable(
            fragment.requireContext(),
            if (it) 2131231155 else 2131231154,
        )
    }
}
