/*
 * Turns a clicked feed item into a view-model action. Type 0 copies a CombinedFeed into a NewsUI
 * and sends it as a NewsArticleEvent. Any other type treats the value as a Long and launches
 * MessageCallback. FeedAdapter uses type 0 for article rows and type 1 for news rows.
 */
package home

import androidx.lifecycle.viewModelScope
import com.branelor.media.news.ui.model.NewsUI
import homemodels.CombinedFeed
import kotlinx.coroutines.launch

class FeedItemCallback(
    val adapter: FeedAdapter,
    val callbackType: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (callbackType) {
            0 -> {
                val itemModel = value as CombinedFeed
                val viewModel = adapter.viewModel
                val newsArticle = NewsUI(
                    itemModel.id,
                    itemModel.title,
                    itemModel.body,
                    itemModel.date,
                    itemModel.authorName,
                    itemModel.imageDescription,
                    itemModel.link,
                    itemModel.imageUrl,
                    itemModel.category,
                    itemModel.attachments
                )
                viewModel.sendEvent(NewsArticleEvent(newsArticle))
            }
            else -> {
                val itemModel = value as Long
                val viewModel = adapter.viewModel
                // The coroutine runs in viewModelScope, so it is cancelled when the view model is
                // cleared.
                viewModel.viewModelScope.launch(block = MessageCallback(viewModel, itemModel))
            }
        }
    }
}
