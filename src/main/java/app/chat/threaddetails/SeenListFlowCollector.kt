/*
 * Keeps the seen list and its card in step with the view model's threads flow, and suspends for as
 * long as collection lasts, so callers must launch it in a coroutine.
 */
package app.chat.threaddetails

import android.view.View
import com.branelor.chat.databinding.NewsDetailsBinding
import com.branelor.chat.ui.messageinfo.MessagesThreadDetailsFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun seenListFlowCollector(
    fragment: MessagesThreadDetailsFragment,
    binding: NewsDetailsBinding
) {
    fragment.viewModel.threads.collectLatest {
        fragment.adapter.submitList(it)
        binding.seenCard.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
    }
}
