package app.news.adapter

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.branelor.media.news.ui.NewsFragment
import com.branelor.media.news.ui.model.NewsUI
import com.google.android.material.snackbar.Snackbar
import databinding.ClassInfoBinding
import databinding.NewsBinding
import kotlinx.coroutines.flow.FlowCollector
import news.NewsArticleSelected

/**
 * A row of the news list (NewsAdapter builds it on the feed-style binding): the article's title
 * over its author and age; a tap hands the article to the list's click callback. The binding's
 * other views stay hidden.
 */
open class EventsViewModel(private val binding: ClassInfoBinding) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.toolbar.isVisible = false
        binding.recyclerView.isVisible = false
        binding.tvLiveFeedNoPosts.isVisible = true
    }

    fun bind(article: NewsUI, onClick: (NewsUI) -> Unit) {
        binding.titleText.text = article.title
        binding.tvLiveFeedNoPosts.text = listOf(article.author, article.timeAgo).filter { it.isNotEmpty() }.joinToString(" · ")
        binding.root.setOnClickListener { onClick(article) }
    }
}

/** A news article of the combined feed, shown as a row of the news list. */
class NewsViewHolder(binding: ClassInfoBinding) : EventsViewModel(binding) {
    fun bindItem(news: NewsUI, onClick: (Any?) -> Any?) = bind(news) { onClick(it) }
}

/** Shows each notice of the news list (a failed load) in a snackbar on the screen. */
class NewsFragmentNoticeHandler(private val binding: NewsBinding) : suspend (String) -> Unit {
    override suspend fun invoke(notice: String) {
        Snackbar.make(binding.root, notice, Snackbar.LENGTH_LONG).show()
    }
}

/** Opens the details sheet of each article the list reports picked. */
class NewsFragmentFlowCollector(private val fragment: NewsFragment) : FlowCollector<NewsArticleSelected> {
    override suspend fun emit(value: NewsArticleSelected) {
        fragment.findNavController().navigate(ActionNewsFragmentToDetails(value.article))
    }
}
