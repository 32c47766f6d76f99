package listeners

import android.content.Intent
import android.view.View
import com.branelor.media.news.ui.NewsDetailsDialogFragment
import androidx.lifecycle.viewModelScope
import home.FeedAdapter
import home.HomeFeedUiBuilder
import kotlinx.coroutines.launch

/**
 * Kind 0: the news article sheet's share button shares the article's link (the button stays
 * disabled until the chooser returns); kind 1: a tap on the events list's loading row loads the
 * home feed again.
 */
class ViewClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = target as NewsDetailsDialogFragment
                val article = fragment.newsArticle
                val send = Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, article.title)
                    .putExtra(Intent.EXTRA_TEXT, article.link.ifEmpty { article.title })
                view.isEnabled = false
                fragment.startActivityForResult(Intent.createChooser(send, article.title), 111)
            }
            1 -> {
                val viewModel = (target as FeedAdapter).viewModel
                viewModel.viewModelScope.launch { HomeFeedUiBuilder(viewModel).build() }
            }
        }
    }
}
