/*
 * Observes the ChatViewModel's sendingTrigger in two roles chosen by index. Index 0 casts its
 * input to a list and re-attaches draftMessage under an index-1 listener. Index 1 turns each draft
 * text into the recipient list.
 */
package app.chat.messages

import app.chat.messages.ChatViewModel as MessagesThreadViewModel2

import java.util.Locale

class RecipientFilterListener(
    private val viewModel: MessagesThreadViewModel2,
    private val index: Int
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        when (index) {
            0 -> {
                val filter = it as List<*>
                // Removing before adding keeps draftMessage attached once, always to a fresh
                // index-1 listener.
                viewModel.sendingTrigger.removeSource(viewModel.draftMessage)
                viewModel.sendingTrigger.addSource(viewModel.draftMessage, RecipientFilterListener(viewModel = viewModel, index = 1))
            }
            else -> {
                val changeFilter = it as String
                // For example, "  Ann " becomes "ann" (3 characters), so only recipients whose
                // lowercased fullName contains "ann" are kept.
                val filter = changeFilter.lowercase(Locale.getDefault()).trim()

                // Only filter once the query has at least three characters
                viewModel.sendingTrigger.value = if (filter.length >= 3) {
                    viewModel.recipientsLiveData.value?.filter {
                        it.fullName.lowercase(Locale.getDefault()).contains(filter)
                    } ?: listOf()
                } else {
                    viewModel.recipientsLiveData.value
                }
            }
        }
    }

}
