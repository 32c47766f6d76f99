/*
 * Feeds the view model's loading list into the second adapter and hides the sent card whenever
 * that list is empty, suspending for as long as collection lasts.
 */
package app.chat.threaddetails

import android.view.View
import com.branelor.chat.databinding.NewsDetailsBinding
import com.branelor.chat.ui.messageinfo.MessagesThreadDetailsFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun sentListFlowCollector(
    fragment: MessagesThreadDetailsFragment,
    binding: NewsDetailsBinding
) {
    fragment.viewModel.loading.collectLatest {
        fragment.adapter2.submitList(it)
        binding.sentCard.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
    }
}
